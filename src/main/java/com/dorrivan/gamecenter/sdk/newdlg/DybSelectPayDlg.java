/*
 * Lets the player choose a pay channel, then places the order. onCreate reads the order, the list
 * of channels and the tracking data from the fragment arguments, and onCreateView builds one row
 * per channel. Tapping a row calls payOrder. payOrder shows a progress spinner, posts the order,
 * and on success opens H5WebActivity with the returned pay URL and order id. Every outcome closes
 * the spinner and all open dialogs. Closing the dialog instead reports a cancel to the shared pay
 * listener. Each step also sends a tracking event through submitData.
 */
package com.dorrivan.gamecenter.sdk.newdlg;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.dorrivan.gamecenter.sdk.activity.H5WebActivity;
import com.dorrivan.gamecenter.sdk.bean.PayWayInfo;
import com.dorrivan.gamecenter.sdk.bean.SubmitDataBean;
import com.dorrivan.gamecenter.sdk.httptask.DybSubmitDataTask;
import com.dorrivan.gamecenter.sdk.matrix.DybSdkMatrix;
import com.dorrivan.gamecenter.sdk.payment.DybPayInfo;
import com.dorrivan.gamecenter.sdk.payment.DybPayInfoTask;
import com.dorrivan.gamecenter.sdk.payment.DybPayInstance;
import com.dorrivan.gamecenter.sdk.payment.DybSdkGoodOrderListener;
import com.dorrivan.gamecenter.sdk.utils.DybProgressDialogUtil;
import com.dorrivan.gamecenter.sdk.utils.FragmentManagerDlgUtils;
import com.dorrivan.gamecenter.sdk.utils.ResourceUtil;
import com.dorrivan.gamecenter.sdk.utils.SdkUtil;
import com.dorrivan.gamecenter.sdk.view.SelectPayLayout;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 选择支付方式
 *
 */
public class DybSelectPayDlg extends BaseDialogFragment {

    /**
     * All three fields are filled from the arguments in onCreate; payOrder changes payInfo by
     * setting the chosen pay way before it is sent.
     */
    private DybPayInfo payInfo;
    private ArrayList<PayWayInfo> payWayList;
    private String trackData;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        payInfo = (DybPayInfo) getArguments().getSerializable("payInfo");
        payWayList = getArguments().getParcelableArrayList("PayWayInfoList");
        trackData = getArguments().getString("trackData");
        // This runs on every creation of the fragment, recreation included, so each creation sends
        // another show event.
        submitData(SubmitDataBean.NODE_SHOW_PAY_DLG, SubmitDataBean.EXTAR_SHOW_PAY_DLG_SUCCESS, "");


    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        getDialog().requestWindowFeature(Window.FEATURE_NO_TITLE);
        getDialog().getWindow().setBackgroundDrawableResource(ResourceUtil.getcolor("dyb_transparent"));
        View view = inflater.inflate(ResourceUtil.getlayout("dyb_user_select_pay"), container);
        ImageButton imgBack = (ImageButton) view.findViewById(ResourceUtil.getid("img_back"));
        imgBack.setOnClickListener(closeDlgListener);

        LinearLayout linearLayout = (LinearLayout) view.findViewById(ResourceUtil.getid("ll_pay_way"));
        // The list is walked backwards, so the last channel appears at the top: for three channels
        // the rows come out as 2, divider, 1, divider, 0.
        for (int i = payWayList.size() - 1; i >= 0; i--) {
            PayWayInfo payWayInfo = payWayList.get(i);
            SelectPayLayout payLayout = new SelectPayLayout(getActivity());
            SdkUtil.log(String.valueOf(payWayInfo.getPayWayId()));
            payLayout.setPayWay(String.valueOf(payWayInfo.getPayWayId()));
            payLayout.onSelectListener(onClickListener);
            // Only the two known channel names get their own icon and button text, and only the
            // first is marked as recommended.
            if (TextUtils.equals(payWayInfo.getName(), "微信支付")) {
                payLayout.setImageId(ResourceUtil.getMipmap("dyb_wx_pay"));
                payLayout.setBtnText(ResourceUtil.getstring("dyb_wx_pay"));
                payLayout.setRecommend(true);
            } else if (TextUtils.equals(payWayInfo.getName(), "支付宝支付")) {
                payLayout.setImageId(ResourceUtil.getMipmap("dyb_ali_pay"));
                payLayout.setBtnText(ResourceUtil.getstring("dyb_ali_pay"));
            } else {
                // Any other name reuses the second channel's icon and gets no button text here.
                payLayout.setImageId(ResourceUtil.getMipmap("dyb_ali_pay"));
            }
            linearLayout.addView(payLayout);

            //第一个item下面不加分割线
            if (i != 0) {
                int padding = SdkUtil.dip2px(getActivity(), 8);
                int height =  SdkUtil.dip2px(getActivity(), 1);
                ImageView divider = new ImageView(getActivity());
                LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, height);
                divider.setLayoutParams(params);
                divider.setPadding(padding, 0, padding, 0);
                // Each divider is 1dp tall, matches the parent's width and has 8dp of horizontal
                // padding.
                divider.setImageResource(ResourceUtil.getcolor("dyb_usersdk_divider"));
                linearLayout.addView(divider);
            }
        }

        return view;
    }


    View.OnClickListener closeDlgListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // The shared pay listener hears onFailed(1, "cancel") before the cancel event is
            // reported and the dialog is dismissed.
            if (DybPayInstance.dybSdkPayListener != null) {
                DybPayInstance.dybSdkPayListener.onFailed(1, "cancel");
            }
            submitData(SubmitDataBean.NODE_SELECT_PAY_WAY, SubmitDataBean.EXTAR_PAY_CANCEL, "");
            DybSelectPayDlg.this.dismiss();
        }
    };

    View.OnClickListener onClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // The clicked row's tag is cast to the pay-way string. The order request starts before
            // the tracking event; tags "32" and "33" map to the two channel events, and any other
            // tag is only logged.
            String payWay = (String) v.getTag();
            payOrder(payWay);
            if (TextUtils.equals(payWay, "32")) {
                submitData(SubmitDataBean.NODE_SELECT_PAY_WAY, SubmitDataBean.EXTAR_PAY_WX, "");
            } else if (TextUtils.equals(payWay, "33")) {
                submitData(SubmitDataBean.NODE_SELECT_PAY_WAY, SubmitDataBean.EXTAR_PAY_ALI, "");
            } else {
                SdkUtil.log("payWay error");
            }

        }
    };


    private void payOrder(String payWay) {
        SdkUtil.log("payWay=" + payWay);
        payInfo.setPayWay(payWay);
        DybProgressDialogUtil.showProgressDialogUtil(DybSdkMatrix.getActivty());//转菊花
        DybPayInfoTask infoTask = DybPayInfoTask.newInstance();
        infoTask.doPostGoodOrder(DybSdkMatrix.getActivty(), SdkUtil.sdkOrdersWeb, payInfo, trackData, new DybSdkGoodOrderListener() {
            @Override
            public void onSuccess(String results) {
                // order_id starts as "", so a parse failure before the id is read reports "". If
                // "pay_url" is missing after the id was read, the failure report carries the real
                // id.
                String order_id = "";
                try {
                    JSONObject jsonObject = new JSONObject(results);
                    Intent intent = new Intent(DybSdkMatrix.getActivty(), H5WebActivity.class);

                    order_id = jsonObject.getString("order_id");
                    intent.putExtra("payUrl", jsonObject.getString("pay_url"));
                    intent.putExtra("orderId", order_id);
                    submitData(SubmitDataBean.NODE_PLACE_ORDER, SubmitDataBean.EXTAR_PLACE_ORDER_SUCCESS, order_id);
                    DybSdkMatrix.getActivty().startActivity(intent);
                } catch (JSONException e) {
                    e.printStackTrace();
                    sendPayFailed();
                    submitData(SubmitDataBean.NODE_PLACE_ORDER, SubmitDataBean.EXTAR_PLACE_ORDER_FAILD, order_id);
                } catch (NullPointerException e) {
                    e.printStackTrace();
                    sendPayFailed();
                    submitData(SubmitDataBean.NODE_PLACE_ORDER, SubmitDataBean.EXTAR_PLACE_ORDER_FAILD, order_id);
                }
                // These lines run after both the success path and the failure path, so the spinner
                // and every dialog close either way; on success, the pay activity has already been
                // started.
                DybProgressDialogUtil.dismissDialog();//关闭菊花
                FragmentManagerDlgUtils.dismissAll(getFragmentManager());//关闭所有弹窗
            }

            @Override
            public void onFailed() {
                // On a failed request no tracking event is sent; the shared listener is told, and
                // then everything closes.
                sendPayFailed();
                DybProgressDialogUtil.dismissDialog();
                FragmentManagerDlgUtils.dismissAll(getFragmentManager());
            }
        });
    }

    /**
     * The failure message comes from the "dyb_pay_failed" string; when no listener is registered,
     * a toast is shown instead.
     */
    private void sendPayFailed() {
        if (DybPayInstance.dybSdkPayListener != null) {
            DybPayInstance.dybSdkPayListener.onFailed(1, DybSdkMatrix.getActivty().getResources().getString(ResourceUtil.getstring("dyb_pay_failed")));
        } else {
            SdkUtil.toast(getActivity(), "dybSdkPayListener is null");
        }
    }

    /**
     * The report is sent and then forgotten: its success or failure is only logged and never
     * changes the pay flow.
     */
    private void submitData(String mode, String extra, String orderNum) {
        DybSubmitDataTask submitDataTask = new DybSubmitDataTask(getActivity(), SubmitDataBean.EVENT, mode, extra, orderNum);
        submitDataTask.submit(new DybSubmitDataTask.DybSubmitDataListener() {
            @Override
            public void onSuccess() {
                SdkUtil.log("上报成功");
            }

            @Override
            public void onFailed() {
                SdkUtil.log("上报失败");
            }
        });
    }
}
