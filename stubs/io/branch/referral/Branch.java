// Stand-in for the Branch attribution SDK (io.branch.referral.Branch), an analytics service that can't be had here.
// A session reads the launching link itself: a link's query parameters become the referring parameters, with
// "+clicked_branch_link" true when the app was opened from a link and false otherwise. Nothing is sent anywhere.
package io.branch.referral;

import android.app.Activity;
import android.net.Uri;

import org.json.JSONException;
import org.json.JSONObject;

public class Branch {

    public interface BranchReferralInitListener {
        void onInitFinished(JSONObject referringParams, BranchError error);
    }

    public static InitSessionBuilder sessionBuilder(Activity activity) {
        return new InitSessionBuilder(activity);
    }

    public static class InitSessionBuilder {
        private final Activity activity;
        private BranchReferralInitListener callback;
        private Uri data;

        InitSessionBuilder(Activity activity) {
            this.activity = activity;
        }

        public InitSessionBuilder withCallback(BranchReferralInitListener callback) {
            this.callback = callback;
            return this;
        }

        public InitSessionBuilder withData(Uri data) {
            this.data = data;
            return this;
        }

        public void init() {
            JSONObject params = new JSONObject();
            try {
                params.put("+clicked_branch_link", data != null && data.isHierarchical());
                if (data != null && data.isHierarchical()) {
                    for (String key : data.getQueryParameterNames()) params.put(key, data.getQueryParameter(key));
                }
            } catch (JSONException e) {
                if (callback != null) callback.onInitFinished(null, new BranchError(e.getMessage()));
                return;
            }
            if (callback != null) callback.onInitFinished(params, null);
        }

        /** A new intent on a running activity: its link is read again. */
        public void reInit() {
            if (data == null && activity.getIntent() != null) data = activity.getIntent().getData();
            init();
        }
    }
}
