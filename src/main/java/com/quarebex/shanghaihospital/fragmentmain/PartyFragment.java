/*
 * Shows the party office's phone, email and address. Values cached in the shared preferences on
 * BaseRequesUrL appear at once, and the first time the tab is visible a request is posted one
 * second later. The response fills the labels and writes the values back to the cache. Once a
 * response has been parsed, contactDangBanBean is non-null and requestData posts no more loads.
 * Pending loads are removed when the tab is hidden or stopped.
 */
package com.quarebex.shanghaihospital.fragmentmain;

import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.quarebex.shanghaihospital.R;
import com.quarebex.shanghaihospital.bean.ContactDangBanBean;
import com.quarebex.shanghaihospital.http.BaseRequesUrL;
import com.quarebex.shanghaihospital.http.HttpTagUtil;
import com.quarebex.shanghaihospital.init.BaseFragment;

import java.util.HashMap;
import java.util.Map;

public class PartyFragment extends BaseFragment implements View.OnClickListener {
    private LinearLayout back_layout,
            llRightImage,
            llRightText;
    private TextView tv_title;
    private TextView tvPhone, tvMail, tvAddress;

    private Map<String, Object> meMap;
    /**
     * Last parsed response; while it is non-null, requestData queues nothing.
     */
    private ContactDangBanBean contactDangBanBean;
    private Handler mHandler;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        final View view = inflater.inflate(R.layout.party_fragment, container, false);
        initView(view);
        return view;
    }

    private void initView(View view) {
        mHandler = new Handler();
        back_layout = (LinearLayout) view.findViewById(R.id.back_layout);
        back_layout.setVisibility(View.GONE);
        llRightText = (LinearLayout) view.findViewById(R.id.llRightText);
        llRightText.setVisibility(View.GONE);
        llRightImage = (LinearLayout) view.findViewById(R.id.llRightImage);
        llRightImage.setVisibility(View.GONE);
        tv_title = (TextView) view.findViewById(R.id.tv_title);
        tv_title.setText("联系党办");
        tvPhone = (TextView) view.findViewById(R.id.tvPhone);
        tvMail = (TextView) view.findViewById(R.id.tvMail);
        tvAddress = (TextView) view.findViewById(R.id.tvAddress);
        if (meMap == null) {
            meMap = new HashMap<>();
        }
        if (BaseRequesUrL.userPreference != null) {

            String phone = BaseRequesUrL.userPreference.getPaetyPhone();
            String address = BaseRequesUrL.userPreference.getPaetyAddres();
            String eail = BaseRequesUrL.userPreference.getEmail();
            // Cached values are used only when all three are non-empty; if any one is missing, the
            // labels keep their layout text.
            if (!TextUtils.isEmpty(phone) && !TextUtils.isEmpty(address) && !TextUtils.isEmpty(eail)) {
                tvPhone.setText(phone);

                tvAddress.setText(address);
                tvMail.setText(eail);
            }
        }
    }

    @Override
    public void onClick(View view) {
        // The switch has no cases, so clicks in this tab do nothing.
        switch (view.getId()) {

        }
    }

    @Override
    protected void onFragmentFirstVisible() {
        super.onFragmentFirstVisible();
        requestData();
    }

    @Override
    public void onResume() {
        super.onResume();
        if (isVisible()) {
            requestData();
        }

    }

    private void requestData() {
        // Skips the request once contact data has arrived, so showing or resuming the tab again
        // does not refetch.
        if (contactDangBanBean == null) {
            mHandler.postDelayed(LOAD_DATA, 1000);
        }
    }

    private Runnable LOAD_DATA = new Runnable() {
        @Override
        public void run() {
            if (meMap != null) {
                meMap.clear();
            }
            showLoading();
            // The request sends an empty parameter map; the map is cleared before each send.
            okHttp(getContext(), "http://203.0.113.10:8080/portal/portal/service/api/partyabout", HttpTagUtil.ContactsDangBan, meMap);
        }

    };

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        if (isVisible() && isResumed()) {
            requestData();
        } else {
            // Removes any queued load when the tab is hidden or not resumed, so a load within its
            // one-second delay is dropped.
            mHandler.removeCallbacks(LOAD_DATA);
            Log.e("aaaaa", "home=222===" + hidden);
        }
        Log.e("aaaaa", "home====" + hidden);

    }

    @Override
    public void onStop() {
        super.onStop();
        // Stopping also drops a queued load, so a stopped fragment sends no request.
        mHandler.removeCallbacks(LOAD_DATA);
        Log.e("aaaaa", "home====onStop");
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Only a restored fragment loads here, and only if it has no parsed data.
        if (savedInstanceState != null) {
            requestData();

        }
    }

    @Override
    protected void httpRequestData(Integer mTag, String data, String mag, boolean
            isHttp) {
        if (!isHttp) {//isHttp==false   请求失败（如未连接网络）
            Toast.makeText(getContext(), mag, Toast.LENGTH_SHORT).show();
        } else {
            switch (mTag) {
                case HttpTagUtil.ContactsDangBan://联系党办信息请求
                    dismissLoading();

                    if (data != null) {
                        // The reply overwrites the labels and the cached preferences, then saves
                        // them, so the next view shows these values before any request.
                        contactDangBanBean = new Gson().fromJson(data, ContactDangBanBean.class);
                        tvPhone.setText(contactDangBanBean.getPhoneNo());
                        tvAddress.setText(contactDangBanBean.getAddress());
                        tvMail.setText(contactDangBanBean.getEmail());
                        if (BaseRequesUrL.userPreference != null) {
                            BaseRequesUrL.userPreference.setPaetyAddres(contactDangBanBean.getAddress());
                            BaseRequesUrL.userPreference.setEmail(contactDangBanBean.getEmail());
                            BaseRequesUrL.userPreference.setPaetyPhone(contactDangBanBean.getPhoneNo());
                            BaseRequesUrL.userPreference.save();
                        }
                    }
                    break;

            }
        }

    }
}
