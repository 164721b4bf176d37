/*
 * A LinearLayout that holds one inflated pay-option row (icon, label and a hidden "recommend" tag)
 * and reports clicks together with its pay-way string. Both constructors inflate the row at once
 * through initView; callers then fill it with setImageId, setBtnText and setPayWay and register a
 * listener with onSelectListener. When the row is clicked, the inner listener stores payWay as the
 * clicked view's tag before forwarding the click, so the receiver reads v.getTag() to learn which
 * option was chosen.
 */
package com.dorrivan.gamecenter.sdk.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dorrivan.gamecenter.sdk.utils.ResourceUtil;

public class SelectPayLayout extends LinearLayout {

    private Context mContext;
    private TextView tvPayWay;
    private TextView tvRecommend;
    private ImageView payWayImage;
    private OnClickListener onSelectListener;
    private String payWay;
    /**
     * Clicks are dropped until onSelectListener has been given a listener. Because the tag is set
     * at click time, a later setPayWay call is still picked up.
     */
    private OnClickListener onClickListener = new OnClickListener() {

        @Override
        public void onClick(View v) {
            if (onSelectListener != null) {
                v.setTag(payWay);
                onSelectListener.onClick(v);
            }
        }
    };

    public SelectPayLayout(Context context) {
        super(context);
        mContext = context;
        initView();
    }

    public SelectPayLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        mContext = context;
        initView();
    }

    /**
     * 加载支付方式条目布局
     */
    private void initView() {
        LayoutInflater lif = LayoutInflater.from(mContext);
        // The row is inflated with a null root, so the layout params from its XML root are not
        // applied; that is why params are set explicitly below.
        View mView = lif.inflate(ResourceUtil.getlayout("dyb_select_pay_item", mContext), null);


        LayoutParams params = new LayoutParams(
                LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        mView.setLayoutParams(params);
        // The click listener sits on the inflated row, so the View passed to the receiver is that
        // row, not this layout.
        mView.setOnClickListener(onClickListener);
        payWayImage = (ImageView) mView.findViewById(ResourceUtil.getid(
                "img_pay_way"));

        tvPayWay = (TextView) mView.findViewById(ResourceUtil.getid(
                "tv_pay_way"));

        tvRecommend = (TextView) mView.findViewById(ResourceUtil.getid(
                "tv_recommend"));
        // The recommend label stays hidden until setRecommend(true) is called.
        tvRecommend.setVisibility(GONE);

        addView(mView);
    }

    /**
     * A new listener replaces any earlier one, and passing null stops click forwarding.
     */
    public void onSelectListener(OnClickListener onClickListener) {
        onSelectListener = onClickListener;
    }


    public void setImageId(int drawableId) {
        payWayImage.setImageResource(drawableId);
    }

    public void setBtnText(int textId) {
        tvPayWay.setText(textId);
    }

    public void setPayWay(String pay) {
        payWay = pay;
    }

    /**
     * Takes a boxed Boolean, so passing null throws a NullPointerException on unboxing.
     */
    public void setRecommend(Boolean isRecommend) {
        tvRecommend.setVisibility(isRecommend ? View.VISIBLE : View.GONE);
    }

}
