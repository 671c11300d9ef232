/*
 * Shows a temporary floating banner over an activity and fills it with gift reward data.
 * showAnimatedView inflates the given layout, wraps it in a full-screen RelativeLayout laid over
 * the activity's content, and runs three animations in sequence: a 600 ms slide in from the right
 * edge, a 2400 ms hold, and a 300 ms fade out. When the set ends, the container's children are
 * cleared, the container is detached, and then the caller's callback runs. showGiftReward builds
 * on it by parsing a JSON message and writing the gift icon and price into the inflated view it
 * gets back.
 */
package com.ralmedex.chahotvest.util;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.ralmedex.chahotvest.R;
import com.ralmedex.chahotvest.bean.IMGiftBean;
import com.ralmedex.chahotvest.dialog.AppHelperKt;
import com.priroria.baselibs.rom.EntityUtils;
import com.priroria.baselibs.rom.DensityUtils;

import org.json.JSONException;
import org.json.JSONObject;

public class FlutterScreenUtils {
    public interface AnimationEndCallback{
        void onAnimationEnd();
    }
    public static View showAnimatedView(int layoutId, final Activity activity,AnimationEndCallback callback) {
        if(activity==null){
            return null;
        }
        // Inflated with no parent, so the root's layout attributes from XML are not applied; the
        // WRAP_CONTENT params with fixed margins below replace them.
        final View flutterView = LayoutInflater.from(activity).inflate(layoutId, null);
        final RelativeLayout container = new RelativeLayout(activity);
        RelativeLayout.LayoutParams containerParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        //initial state
        containerParams.leftMargin=0;
        containerParams.topMargin=0;
        container.setLayoutParams(containerParams);
        //---------------FlutterView-----------------------//
        RelativeLayout.LayoutParams flutterParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        //initial state
        flutterParams.leftMargin= DensityUtils.dpToPx(activity,16);
        // Places the banner 16 from the left and 100 from the top of the full-screen container, in
        // the dp values given to DensityUtils.dpToPx.
        flutterParams.topMargin= DensityUtils.dpToPx(activity,100);
        flutterView.setLayoutParams(flutterParams);

        //add to container
        container.addView(flutterView);
        //add to activity
        if(!activity.isFinishing()){
            // The container is only attached while the activity is not finishing, but the
            // animations below are still built and started either way.
            WindowManager.LayoutParams activityContainerLayoutParams = new WindowManager.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            activity.getWindow().addContentView(container, activityContainerLayoutParams);
        }
        float screenWidth= DensityUtils.getScreenWidth(activity);
        AnimatorSet set = new AnimatorSet();

        // Starting translationX at the screen width puts the banner just past the right edge, so
        // it slides left into its margin position over 600 ms.
        ObjectAnimator belowAnim = ObjectAnimator.ofFloat(flutterView, "translationX",screenWidth,0);
        belowAnim.setDuration(600);
        // Animating translationX from 0 to 0 changes nothing on screen; it only holds the banner
        // still for 2400 ms between the slide and the fade.
        ObjectAnimator centerAnim = ObjectAnimator.ofFloat(flutterView, "translationX", 0,0);
        centerAnim.setDuration(2400);
        ObjectAnimator aboveAnim = ObjectAnimator.ofFloat(flutterView, "alpha", 1f,0f);
        aboveAnim.setDuration(300);
        // playSequentially chains the three animations, so the end listener fires once, after
        // roughly 600 + 2400 + 300 = 3300 ms.
        set.playSequentially(belowAnim, centerAnim, aboveAnim);
        set.start();
        set.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {

            }

            @Override
            public void onAnimationEnd(Animator animation) {
                // Cleanup is skipped when the activity is finishing; otherwise the removal is
                // posted to the UI thread, where view hierarchy changes must happen.
                if(activity!=null&&!activity.isFinishing()) {
                    activity.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            //removeAllViewsInLayout
                            container.removeAllViews();
                            container.removeAllViewsInLayout();
                            container.clearDisappearingChildren();
                            //hide
                            container.setVisibility(View.GONE);
                            // remove container from Activity
                            if(!activity.isFinishing()) {
                                ((ViewGroup) container.getParent()).removeView(container);
                            }
                        }
                    });
                }
                // The caller's callback runs whether or not the cleanup branch was taken.
                callback.onAnimationEnd();
            }

            @Override
            public void onAnimationCancel(Animator animation) {

            }

            @Override
            public void onAnimationRepeat(Animator animation) {

            }
        });
        return flutterView;
    }


    public static void showGiftReward(Activity activity, String args, AnimationEndCallback callback) {

        // The returned view is the inflated reward layout, already on screen and animating, so the
        // fields filled in below appear while it slides in.
        final View rewardView=showAnimatedView(R.layout.layout_flutter_screen_gift_reward,activity,callback);
        final TextView giftValue=rewardView.findViewById(R.id.tv_gift_value);
        final SimpleDraweeView giftIv=rewardView.findViewById(R.id.iv_gift_flutter);

        /**
         * {
         * 	"type": "4",
         * 	"body": {
         * 		"type": 1,
         * 		"price": 20000,
         * 		"icon": "..."
         *        }
         *    }
         */
        try {
            // The expected shape, as in the sample above, is a string type at the top level and a
            // body object with type, price and icon.
            JSONObject jsonObject = new JSONObject(args);
            String rewardType = jsonObject.getString("type");
            // Only type "4" is handled; any other type leaves the banner showing the layout's
            // default content.
            switch (rewardType) {
                case "4":
                    // The body object is re-serialised and handed to EntityUtils to map onto
                    // IMGiftBean; a null result leaves both views untouched.
                    JSONObject giftJo = jsonObject.getJSONObject("body");
                    IMGiftBean giftBean = EntityUtils.INSTANCE.jsonToBean(giftJo.toString(), IMGiftBean.class);
                    if(giftBean!=null) {
                        giftIv.setImageURI(AppHelperKt.jointSourcePath(activity,giftBean.getIcon()));
                        // A gift type of 2 formats the price with flutter_charms, and every other
                        // type uses flutter_sugars; for example, price 20000 with type 1 uses
                        // flutter_sugars.
                        if (giftBean.getType() == 2) {
                            String charms = activity.getString(R.string.flutter_charms);
                            giftValue.setText(String.format(charms, giftBean.getPrice()));
                        } else {
                            String sugars = activity.getString(R.string.flutter_sugars);
                            giftValue.setText(String.format(sugars, giftBean.getPrice()));
                        }
                    }
                    break;
            }


        } catch (JSONException e) {
            // Malformed JSON or a missing key is only logged, and the banner still runs its full
            // animation with whatever was filled in before the error.
            e.printStackTrace();
        }
    }
}
