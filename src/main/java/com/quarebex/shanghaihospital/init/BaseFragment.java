/*
 * Turns the separate visibility signals a fragment receives into one visible flag: view creation,
 * the ViewPager user-visible hint, show/hide transactions and view destruction. Each signal goes
 * through updateVisible, which recomputes the flag from viewReady, the hint and isHidden. It calls
 * onFragmentFirstVisible once and onFragmentVisibleChange on every change. Subclasses also get a
 * form POST helper that routes results back to httpRequestData and drives the host activity's
 * loading dialog.
 */
package com.quarebex.shanghaihospital.init;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.text.TextUtils;
import android.widget.Toast;

import java.util.Map;

public class BaseFragment extends Fragment {

    /**
     * True only between onActivityCreated and onDestroyView, so a ViewPager hint that arrives
     * before the view exists does not count as visible.
     */
    private boolean viewReady;
    private boolean fragmentVisible;
    /**
     * Never reset, so onFragmentFirstVisible fires at most once per fragment instance, even if the
     * view is destroyed and recreated.
     */
    private boolean firstVisibleDone;

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        viewReady = true;
        updateVisible();
    }

    /**
     * ViewPager(FragmentPagerAdapter) 切换时调用
     */
    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        updateVisible();
    }

    /**
     * FragmentTransaction show/hide 时调用
     */
    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        updateVisible();
    }

    @Override
    public void onDestroyView() {
        // Cleared before super.onDestroyView so subclasses receive onFragmentVisibleChange(false)
        // while their views still exist.
        viewReady = false;
        updateVisible();
        super.onDestroyView();
    }

    private void updateVisible() {
        boolean visible = viewReady && getUserVisibleHint() && !isHidden();
        // Callbacks fire only on a change: a hint of true followed by onHiddenChanged(false)
        // produces one call, not two.
        if (visible == fragmentVisible) {
            return;
        }
        fragmentVisible = visible;
        // The first-visible hook runs before the change callback, so one-time setup is done before
        // the subclass reacts to becoming visible.
        if (visible && !firstVisibleDone) {
            firstVisibleDone = true;
            onFragmentFirstVisible();
        }
        onFragmentVisibleChange(visible);
    }

    /**
     * 第一次对用户可见时调用一次
     */
    protected void onFragmentFirstVisible() {
    }

    /**
     * 可见状态变化时调用
     */
    protected void onFragmentVisibleChange(boolean isVisible) {
    }

    /**
     * 表单 POST 请求，结果回调 httpRequestData；fragment 已移除时丢弃结果
     */
    protected void okHttp(Context context, String url, int tag, Map<String, Object> params) {
        HttpHelper.post(context, this, url, tag, params, new HttpHelper.Result() {
            @Override
            public void onResult(Integer tag, String data, String msg, boolean isHttp) {
                // A response that arrives after the fragment is detached is dropped without
                // touching the loading dialog or httpRequestData.
                if (!isAdded()) {
                    return;
                }
                dismissLoading();
                httpRequestData(tag, data, msg, isHttp);
            }
        });
    }

    /**
     * The default handling only shows msg as a short toast for failures (isHttp false); overrides
     * receive data only when the server reported success.
     */
    protected void httpRequestData(Integer tag, String data, String msg, boolean isHttp) {
        Context context = getContext();
        if (!isHttp && !TextUtils.isEmpty(msg) && context != null) {
            Toast.makeText(context, msg, Toast.LENGTH_SHORT).show();
        }
    }

    public void showLoading() {
        FragmentActivity activity = getActivity();
        if (activity instanceof BaseActivity) {
            ((BaseActivity) activity).showLoading();
        }
    }

    public void dismissLoading() {
        FragmentActivity activity = getActivity();
        if (activity instanceof BaseActivity) {
            ((BaseActivity) activity).dismissLoading();
        }
    }
}
