/*
 * Fills a native ad row from a Google Mobile Ads NativeAd. The headline, body, call-to-action and
 * icon views are set from the ad's assets and registered on the NativeAdView, and the ad is
 * attached last. Body, call-to-action and icon are hidden with GONE when the ad returns null for
 * them.
 */
package com.galvevik.socialdance.viewholder;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.galvevik.socialdance.R;
import com.galvevik.socialdance.adapter.ListOnItemClickListener;
import com.google.android.gms.ads.nativead.NativeAd;
import com.google.android.gms.ads.nativead.NativeAdView;

public class NativeAdHolder extends BaseViewHolder {
    // 네이티브 광고 변수
    public final NativeAdView adView;
    /**
     * Asset views found inside the row. They are registered on adView during binding so the SDK
     * knows which view shows which asset.
     */
    public final ImageView   ad_app_icon;
    public final TextView    ad_headline, ad_body, ad_call_to_action;

    public NativeAdHolder(View itemView) {
        super(itemView);
        adView = itemView.findViewById(R.id.native_ad_view);
        ad_app_icon = itemView.findViewById(R.id.ad_app_icon);
        ad_headline = itemView.findViewById(R.id.ad_headline);
        ad_body = itemView.findViewById(R.id.ad_body);
        ad_call_to_action = itemView.findViewById(R.id.ad_call_to_action);
    }

    @Override
    public final void onBindView(Object item, Context context, int pos, ListOnItemClickListener listener) {
        // The adapter must pass a NativeAd for this view type, or the cast throws
        // ClassCastException.
        NativeAd nativeAd = (NativeAd) item;
        // map the title
        ad_headline.setText(nativeAd.getHeadline());
        adView.setHeadlineView(ad_headline);

        // map the body
        if (nativeAd.getBody() == null) {
            // Each optional asset sets visibility in both branches, because a recycled holder may
            // still have a view hidden or shown by a previous ad.
            ad_body.setVisibility(View.GONE);
        } else {
            ad_body.setVisibility(View.VISIBLE);
            ad_body.setText(nativeAd.getBody());
        }

        // map the action button
        if (nativeAd.getCallToAction() == null) {
            ad_call_to_action.setVisibility(View.GONE);
        } else {
            ad_call_to_action.setVisibility(View.VISIBLE);
            ad_call_to_action.setText(nativeAd.getCallToAction());
        }

        // map the icon
        if (nativeAd.getIcon() == null) {
            ad_app_icon.setVisibility(View.GONE);
        } else {
            ad_app_icon.setImageDrawable(nativeAd.getIcon().getDrawable());
            ad_app_icon.setVisibility(View.VISIBLE);
        }
        adView.setIconView(ad_app_icon);
        adView.setBodyView(ad_body);
        adView.setCallToActionView(ad_call_to_action);
        // Called after all asset views are registered, so the ad is attached to the full set of
        // views.
        adView.setNativeAd(nativeAd);
    }

}
