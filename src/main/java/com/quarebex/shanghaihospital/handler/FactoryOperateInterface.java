/*
 * Contract with two cleanup operations: remove the data for a key, or remove all data.
 */
package com.quarebex.shanghaihospital.handler;

public interface FactoryOperateInterface {
    void removeFactoryKeyData();

    void removeAllFactoryData();
}
