/*
 * Wraps one group of contact search results as a list of users.
 */
package com.quarebex.shanghaihospital.bean;

import java.util.List;

/**
 * 通讯录搜索结果的一组
 */
public class SearchContactBean {

    private List<UsersBean> users;

    public List<UsersBean> getUsers() {
        return users;
    }
}
