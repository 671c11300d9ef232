/*
 * Runs a one-to-one chat screen for the peer described by the launch intent's "chatInfo" extra.
 * start() and onNewIntent() both go through chat(), which configures the ChatLayout, its listeners
 * and the input buttons by user type, then sends presenter requests for the quick-reply check,
 * peer language, gift list and chat permissions. The presenter answers through the
 * ChatContract.View callbacks below, which fill shared state such as textChatBeforeBean and the
 * gift lists and update the layout. EventBus events refresh gifts or send custom messages, and
 * onDestroy unregisters from EventBus and exits the chat.
 */
package com.ralmedex.chahotvest.ui.activity;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.View;

import androidx.core.app.ActivityCompat;
import androidx.core.app.ActivityOptionsCompat;
import androidx.core.content.ContextCompat;

import com.gyf.immersionbar.ImmersionBar;
import com.ralmedex.chahotvest.R;
import com.ralmedex.chahotvest.app.App;
import com.ralmedex.chahotvest.base.BaseMvpActivity;
import com.ralmedex.chahotvest.bean.CallBean;
import com.ralmedex.chahotvest.bean.GiftInfo;
import com.ralmedex.chahotvest.bean.GiftListBean;
import com.ralmedex.chahotvest.bean.MessageInfo;
import com.ralmedex.chahotvest.bean.TextChatBeforeBean;
import com.ralmedex.chahotvest.bean.VarifyBeforeReplayBean;
import com.ralmedex.chahotvest.bean.VideoChatBean;
import com.ralmedex.chahotvest.constants.UserConstants;
import com.ralmedex.chahotvest.dialog.AppHelperKt;
import com.ralmedex.chahotvest.event.GiftPannelSendSuccEvent;
import com.ralmedex.chahotvest.event.CustomMessageEvent;
import com.ralmedex.chahotvest.event.ImCommandEvent;
import com.ralmedex.chahotvest.mvp.contract.ChatContract;
import com.ralmedex.chahotvest.mvp.presenter.ChatPresenter;
import com.ralmedex.chahotvest.request.CallRequest;
import com.ralmedex.chahotvest.request.CanIMChatRequest;
import com.ralmedex.chahotvest.request.GetLanguage;
import com.ralmedex.chahotvest.request.IMAddFriendRequest;
import com.ralmedex.chahotvest.request.QuicklyReplayRequest;
import com.ralmedex.chahotvest.request.VarifyBeforeReplayRequest;
import com.ralmedex.chahotvest.ui.dialog.BaseTipsDialogFragment;
import com.ralmedex.chahotvest.ui.dialog.IMFeeDeductionDialogFragment;
import com.ralmedex.chahotvest.ui.dialog.IMFeeNotEnoughDialogFragment;
import com.ralmedex.chahotvest.ui.fragment.GiftPannelFragment;
import com.ralmedex.chahotvest.uikit.base.EmojiHelper;
import com.ralmedex.chahotvest.uikit.component.AudioPlayer;
import com.ralmedex.chahotvest.uikit.modules.chat.ChatInfo;
import com.ralmedex.chahotvest.uikit.modules.chat.ChatLayout;
import com.ralmedex.chahotvest.uikit.modules.chat.base.AbsChatLayout;
import com.ralmedex.chahotvest.uikit.modules.chat.layout.message.MessageLayout;
import com.ralmedex.chahotvest.uikit.modules.message.MessageInfoUtil;
import com.ralmedex.chahotvest.uikit.utils.ContentUriConverter;
import com.ralmedex.chahotvest.util.CollectionUtils;
import com.ralmedex.chahotvest.util.CustomMessageDrawer;
import com.ralmedex.chahotvest.util.GlideImageEngine;
import com.ralmedex.chahotvest.util.KeyboardUtils;
import com.ralmedex.chahotvest.util.ZhugeIoTrackEventUtil;
import com.ralmedex.chahotvest.view.inputview.InputLayoutNew;
import com.luck.picture.lib.PictureSelector;
import com.luck.picture.lib.config.PictureConfig;
import com.luck.picture.lib.config.PictureMimeType;
import com.luck.picture.lib.entity.LocalMedia;
import com.luck.picture.lib.language.LanguageConfig;
import com.priroria.baselibs.rx.RxSubscribeKt;
import com.shehuan.nicedialog.BaseNiceDialog;
import com.shehuan.nicedialog.NiceDialog;
import com.shehuan.nicedialog.ViewConvertListener;
import com.shehuan.nicedialog.ViewHolder;
import com.tencent.imsdk.TIMElem;
import com.tencent.imsdk.TIMImage;
import com.tencent.imsdk.TIMImageElem;
import com.tencent.imsdk.TIMImageType;
import com.yanzhenjie.permission.Action;
import com.yanzhenjie.permission.AndPermission;
import com.yanzhenjie.permission.runtime.Permission;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Acts as its own ChatContract.View, so each presenter request made here is answered by one of the
 * overriding callbacks further down.
 */
public class ChatActivity extends BaseMvpActivity<ChatContract.View, ChatContract.Presenter> implements ChatContract.View {

    private ChatLayout mChatLayout;
    private ChatInfo mChatInfo;
    /**
     * Refilled by getGiftList(GiftListBean) with a clear then addAll, so each response replaces
     * the old contents instead of adding to them; passed to the gift panel under "giftList".
     */
    private ArrayList<GiftInfo> originGiftList = new ArrayList<>();
    private ArrayList<GiftInfo> originFlowerList = new ArrayList<>();
    private String chatAvator;
    /**
     * Copy of mChatInfo.getId() taken in chat(); the quick-reply buttons and the add-friend
     * confirm send it as the target.
     */
    private String chatUserId;

    /**
     * Created on first use and reused, with fresh arguments set before every show.
     */
    private GiftPannelFragment pannel;
    /**
     * Assigned only in chat(); startCall and canIMChatSucc call it directly, so they depend on
     * chat() having reached the input setup.
     */
    private InputLayoutNew inputLayoutNew;
    @Override
    public void initView() {
        App.Companion.getInstance().setPageSource("IM（付费弹窗）");
        // Paired with unregister in onDestroy; the @Subscribe methods below only fire while this
        // registration is active.
        EventBus.getDefault().register(this);

        mChatLayout = findViewById(R.id.chat_layout);
    }

    @Override
    public void start() {
        // The launch intent takes the same path as a later one, so all chat setup lives in chat().
        chat(getIntent());
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // A reused activity reruns the whole setup with the new extras, replacing mChatInfo and
        // sending the presenter requests again.
        chat(intent);
    }

    private void chat(Intent intent) {
        Bundle bundle = intent.getExtras();

        // Without extras there is no peer to chat with, so the user is sent to WelcomeActivity and
        // this screen finishes.
        if (bundle == null) {
            startSplashActivity();
        } else {
            mChatInfo = (ChatInfo) bundle.getSerializable("chatInfo");
            chatAvator = bundle.getString("chatAvator", "");
            // When true, every gift-list response in getGiftList(GiftListBean) opens the gift
            // panel automatically.
            giftPannelClick = bundle.getBoolean("showGiftPannel", false);
            // The early return matters because everything below dereferences mChatInfo.
            if (mChatInfo == null) {
                startSplashActivity();
                return;
            }

            chatUserId = mChatInfo.getId();

            // The quick-reply check is requested only for type == 1 and a peer other than "001".
            // Its answer arrives in varifyBeforeReplaySucc, which decides whether the quick-reply
            // bar is shown.
            if (!Objects.equals(chatUserId, "001") && UserConstants.INSTANCE.getType() == 1) {
                VarifyBeforeReplayRequest varifyBeforeReplayRequest = new VarifyBeforeReplayRequest(chatUserId);
                getMPresenter().varifyBeforeReplay(varifyBeforeReplayRequest);
            }

            // Read once here for the language choice further down. The input-button setup below
            // reads getType() again.
            int type = UserConstants.INSTANCE.getType();

            // The layout is set up and given the chat info before the title bar, notice layout and
            // input layout are fetched from it.
            mChatLayout.initDefault();
            mChatLayout.setChatInfo(mChatInfo);

            // The title bar is padded under the status bar with dark status icons, and
            // keyboardEnable lets the layout adjust when the soft keyboard opens.
            ImmersionBar.with(this)
                    .titleBar(mChatLayout.getTitleBar())
                    .statusBarDarkFont(true, 0.2f)
                    .keyboardEnable(true).init();

            // The title bar's right-hand group and the notice strip are hidden for this screen.
            mChatLayout.getTitleBar().getRightGroup().setVisibility(View.GONE);
            mChatLayout.getNoticeLayout().setVisibility(View.GONE);

            // Not enough fee reveals the unlock-friends bar and the recharge dialog. A fee
            // deduction holds the message until the user confirms in the fee dialog, which then
            // sends the same msg with the same retry flag.
            mChatLayout.setSendLimitListener(new AbsChatLayout.SendLimitListener() {
                @Override
                public void imFeeNotEnough() {
                    mChatLayout.setUnlockFriendsLayoutVisible(View.VISIBLE);
                    showFeeNotEnoughDialog();
                }

                @Override
                public void imFeeDeduction(MessageInfo msg, boolean retry) {
                    showIMFeeDeduction(msg, retry);
                }
            });
            // Confirming the dialog sends IMAddFriendRequest; imAddFriendSucc then hides the
            // unlock-friends bar.
            mChatLayout.getAddFriendBtn().setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    showUnlockFriendTipsDialog();
                }
            });
            // Each quick-reply button sends its own current label, which setReplayShow filled in,
            // so what is sent is exactly what the user sees.
            mChatLayout.getReplayBtn1().setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    quicklyReplay(mChatLayout.getReplayBtn1().getText().toString(), chatUserId);
                }
            });
            mChatLayout.getReplayBtn2().setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    quicklyReplay(mChatLayout.getReplayBtn2().getText().toString(), chatUserId);
                }
            });

            MessageLayout messageLayout = mChatLayout.getMessageLayout();
            // Outgoing text is opaque white on the own bubble, and incoming text is a near-black
            // on the peer's bubble.
            messageLayout.setAvatar(R.drawable.default_profile_banner);
            messageLayout.setAvatarRadius(100);
            messageLayout.setAvatarSize(new int[]{44, 44});
            messageLayout.setChatContextFontSize(14);
            messageLayout.setRightChatContentFontColor(0xffffffff);
            messageLayout.setLeftChatContentFontColor(0xff1a1718);
            messageLayout.setRightBubble(ContextCompat.getDrawable(ChatActivity.this, R.drawable.bubble_myself));
            messageLayout.setLeftBubble(ContextCompat.getDrawable(ChatActivity.this, R.drawable.bubble_other));

            // Custom messages are drawn here. Their video-call action goes through startCall, so
            // the blacklist check applies. Image taps pass issetOriginal as true, which skips the
            // search for the original TIMImage.
            CustomMessageDrawer customMessageDrawer = new CustomMessageDrawer(ChatActivity.this);
            customMessageDrawer.setListener(new CustomMessageDrawer.CustomMessageListener() {
                @Override
                public void callVideo() {
                    startCall();
                }

                @Override
                public void imgClick(View view, String imagePath, MessageInfo messageInfo) {
                    skipScalePhotoActivity(view, true, messageInfo, imagePath);
                }
            });
            messageLayout.setOnCustomMessageDrawListener(customMessageDrawer);
            // Long clicks do nothing. Content clicks act only on image messages.
            messageLayout.setOnItemClickListener(new MessageLayout.OnItemClickListener() {
                @Override
                public void onMessageLongClick(View view, int position, MessageInfo messageInfo) {
                }

                @Override
                public void onContentClick(View view, int position, MessageInfo messageInfo) {
                    // image message
                    if (messageInfo.getMsgType() == MessageInfoUtil.MSG_TYPE_IMAGE) {
                        // issetOriginal false makes skipScalePhotoActivity look up the
                        // original-size image before opening the viewer.
                        skipScalePhotoActivity(view, false, messageInfo, messageInfo.getDataPath());
                    }
                }

                @Override
                public void onUserIconClick(View view, int position, MessageInfo messageInfo) {
                    // Only the peer's avatar opens a profile; own messages and those from "001"
                    // are ignored.
                    if (messageInfo != null && !messageInfo.isSelf() && !Objects.equals(messageInfo.getFromUser(), "001")) {
                        ZhugeIoTrackEventUtil.INSTANCE.onTrack("Profile_查看Profile", "来源", "IM");
                        AppHelperKt.startProfile(getMContext(), messageInfo.getFromUser());
                    }
                }
            });

            inputLayoutNew = mChatLayout.getInputNewLayout();
            // type == 2 gets only the picture button. Any other value gets gift and video call
            // but no picture.
            if (UserConstants.INSTANCE.getType() == 2) {
                inputLayoutNew.setGiftHidden(true);
                inputLayoutNew.setPictureHidden(false);
                inputLayoutNew.setVideoCallVisible(false);
            } else {
                inputLayoutNew.setGiftHidden(false);
                inputLayoutNew.setPictureHidden(true);
                inputLayoutNew.setVideoCallVisible(true);
            }

            // Runs after the type-based setup, so for this peer it overrides the button choices
            // made just above.
            if (Objects.equals(chatUserId, "001")) {
                inputLayoutNew.hideMediaButtons();
            }
            inputLayoutNew.setInputClickListener(new InputLayoutNew.InputClickListener() {
                @Override
                public void startCallVideo() {
                    startCall();
                }

                @Override
                public void startSendPhoto() {
                    // The gallery opens only once both storage and camera are granted. The picked
                    // image comes back through onActivityResult under CHOOSE_REQUEST. A denial
                    // only logs.
                    AndPermission.with(ChatActivity.this)
                            .runtime()
                            .permission(Permission.Group.STORAGE, Permission.Group.CAMERA)
                            .onGranted(new Action<List<String>>() {
                                @Override
                                public void onAction(List<String> permissions) {
                                    RxSubscribeKt.loge("****", "所有权限申请完成");
                                    // Opens a single-choice image picker with an English UI,
                                    // preview enabled and a 1:1 crop ratio.
                                    PictureSelector.create(ChatActivity.this)
                                            .openGallery(PictureMimeType.ofImage())//媒体文件类型
                                            .setLanguage(LanguageConfig.ENGLISH)
                                            .selectionMode(PictureConfig.SINGLE)
                                            .previewImage(true)
                                            .withAspectRatio(1, 1)
                                            .loadImageEngine(GlideImageEngine.getInstance())
                                            .forResult(PictureConfig.CHOOSE_REQUEST);
                                }
                            })
                            .onDenied(new Action<List<String>>() {
                                @Override
                                public void onAction(List<String> permissions) {
                                    RxSubscribeKt.loge("****", "用户拒绝权限申请");
                                }
                            }).start();
                }

                @Override
                public void startSendGift() {
                    // While canIMChat has not answered, textChatBeforeBean is null and the panel
                    // opens unchecked; once it has, a false giftCan blocks the panel and shows the
                    // blacklisted message.
                    if (textChatBeforeBean != null) {
                        if (!textChatBeforeBean.getGiftCan()) {
                            showMsg(getString(R.string.have_been_blacklisted));

                            return;
                        }
                    }
                    // The keyboard is closed before the panel appears so the two do not overlap.
                    inputLayoutNew.hideSoftInput();
                    showGiftPannel();
                }
            });
            // Only type 1 asks for the peer's language, and the answer lands in
            // getLanguage(String); every other type is fixed to "en" at once.
            if (1 == type) {
                GetLanguage getLanguage = new GetLanguage(chatUserId);
                getMPresenter().getLanguageByidusingpost(getLanguage);
            } else {
                App.Companion.setLanguage("en");
            }
            // Gift and flower lists are fetched up front so the panel has data when opened.
            getGiftList();
            // The answer arrives in canIMChatSucc, which sets the send, gift and call permissions
            // stored in textChatBeforeBean.
            CanIMChatRequest canIMChatRequest = new CanIMChatRequest(mChatInfo.getId());
            getMPresenter().canIMChat(canIMChatRequest);
        }
    }

    /**
     * Opens the full-screen image viewer for a message image. When issetOriginal is false, it
     * scans the TIM image element for the Original-type image and stores the first match in
     * ScalePhotoViewActivity's companion for the viewer. A non-image element returns early.
     */
    private void skipScalePhotoActivity(final View view, boolean issetOriginal, MessageInfo messageInfo, String imgUrl) {
        if (messageInfo == null) {
            return;
        }

        if (!issetOriginal) {
            TIMElem elem = messageInfo.getElement();
            if (!(elem instanceof TIMImageElem)) {
                return;
            }
            TIMImageElem imageElem = (TIMImageElem) elem;

            List<TIMImage> imageList = imageElem.getImageList();
            for (int i = 0; i < imageList.size(); i++) {
                TIMImage image = imageList.get(i);
                // Logs every candidate's type and URL while scanning, including those before the
                // match.
                Log.e("mCurrentOriginalImage->", image.getType() + "--url--" + image.getUrl());
                if (image.getType() == TIMImageType.Original) {

                    ScalePhotoViewActivity.Companion.setMCurrentOriginalImage(image);
                    break;
                }
            }
        }
        // The intent is built on the application context, with FLAG_ACTIVITY_NEW_TASK added.
        Intent intent = new Intent(App.Companion.getInstance(), ScalePhotoViewActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.putExtra("image_data",
                imgUrl);
        intent.putExtra("self_message", messageInfo.isSelf());
        // imgUrl is both the extra and the shared-element transition name, so with an empty path
        // the viewer is not started at all.
        if (!TextUtils.isEmpty(imgUrl)) {
            ActivityOptionsCompat activityOptions = ActivityOptionsCompat.makeSceneTransitionAnimation(this, view, imgUrl);
            if (getMContext() != null) {
                ActivityCompat.startActivity(getMContext(), intent, activityOptions.toBundle());
            }
        }
    }

    private void startSplashActivity() {

        startActivity(new Intent(ChatActivity.this, WelcomeActivity.class));
        // finish() keeps the back button from returning to a chat screen that has no peer.
        finish();
    }

    private void quicklyReplay(String replayContent, String userId) {
        QuicklyReplayRequest quicklyReplayRequest = new QuicklyReplayRequest(replayContent, userId);
        // The bar is hidden by quicklyReplaySucc once the presenter answers.
        getMPresenter().quicklyReplay(quicklyReplayRequest);
    }

    /**
     * Starts a video call through the presenter; the answer comes back in callSuccess or
     * callError. The same blacklist rule as gifts applies: a null textChatBeforeBean lets the call
     * through, and a false callCan stops it.
     */
    private void startCall() {
        if (textChatBeforeBean != null) {
            if (!textChatBeforeBean.getCallCan()) {
                showMsg(getString(R.string.have_been_blacklisted));

                return;
            }
        }
        if (mChatInfo != null && getMPresenter() != null) {
            CallRequest request = new CallRequest(mChatInfo.getId());
            getMPresenter().call(request);

            ZhugeIoTrackEventUtil.INSTANCE.onTrack("视频_主叫_点击拨打", "被叫方userId", mChatInfo.getId(), "来源", "IM");

        }
        // The keyboard is hidden even when no request was made because mChatInfo or the presenter
        // was null.
        inputLayoutNew.hideSoftInput();
    }

    /**
     * Set from the "showGiftPannel" extra in chat().
     */
    private boolean giftPannelClick;
    /**
     * Both fee dialogs are created once and reused on later shows.
     */
    private IMFeeNotEnoughDialogFragment imFeeNotEnoughDialogFragment;
    private IMFeeDeductionDialogFragment imFeeDeductionDialogFragment;

    /**
     * Shown when a send is refused for lack of fee, alongside the unlock-friends bar made visible
     * by the send-limit listener.
     */
    private void showFeeNotEnoughDialog() {
        if (imFeeNotEnoughDialogFragment == null) {
            imFeeNotEnoughDialogFragment = new IMFeeNotEnoughDialogFragment();
        }
        imFeeNotEnoughDialogFragment.setCancelable(true);
        imFeeNotEnoughDialogFragment.showStateLoss(getSupportFragmentManager(), "IMFeeNotEnoughDialogFragment");
    }

    /**
     * Asks the user to confirm unlocking the friend. The dialog cannot be closed by touching
     * outside it, so it ends only through the confirm or cancel buttons, and each button dismisses
     * it.
     */
    private void showUnlockFriendTipsDialog() {
        NiceDialog.init()
                .setLayoutId(R.layout.dialog_unlock_friends_tips)
                .setConvertListener(new ViewConvertListener() {
                    @Override
                    protected void convertView(ViewHolder holder, BaseNiceDialog dialog) {
                        holder.getView(R.id.rechargeOk).setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                // Uses chatUserId from the latest chat() call, read at click time.
                                IMAddFriendRequest imAddFriendRequest = new IMAddFriendRequest(chatUserId);
                                getMPresenter().imAddFriend(imAddFriendRequest);
                                dialog.dismiss();
                            }
                        });
                        holder.getView(R.id.rechargeCancel).setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                dialog.dismiss();
                            }
                        });
                    }
                })
                .setDimAmount(0.5f)
                .setMargin(40)
                .setGravity(Gravity.CENTER)
                .setOutCancel(false)
                .setAnimStyle(R.style.CustomDialogAnim)
                .show(getSupportFragmentManager());
    }

    /**
     * The fragment is reused. When getImTextPrice() is 0 or less no new arguments are set, so it
     * keeps whatever arguments an earlier show gave it. The listener is replaced on every call, so
     * continuing always sends the latest msg.
     */
    private void showIMFeeDeduction(MessageInfo msg, boolean retry) {
        if (imFeeDeductionDialogFragment == null) {
            imFeeDeductionDialogFragment = new IMFeeDeductionDialogFragment();
        }

        if (UserConstants.INSTANCE.getImTextPrice() > 0) {
            Bundle argument = new Bundle();
            argument.putInt("im_text_price", UserConstants.INSTANCE.getImTextPrice());
            imFeeDeductionDialogFragment.setArguments(argument);
        }

        imFeeDeductionDialogFragment.setCancelable(true);
        imFeeDeductionDialogFragment.setContinueSend(new IMFeeDeductionDialogFragment.ContinueSendListener() {
            @Override
            public void continueSend() {
                mChatLayout.sendMessage(msg, retry);
            }
        });
        // Uses the same tag string as showFeeNotEnoughDialog.
        imFeeDeductionDialogFragment.showStateLoss(getSupportFragmentManager(), "IMFeeNotEnoughDialogFragment");
    }

    /**
     * Created lazily in canIMChatSucc and reused on later answers.
     */
    private BaseTipsDialogFragment tipsDialogFragment = null;

    /**
     * Builds a fresh argument bundle on every show, so the panel gets the latest gift and flower
     * lists, the chat info and the target id. mChatInfo must be set, since its id is read here.
     * Called from the gift button and, when giftPannelClick is set, from each gift-list response.
     */
    private void showGiftPannel() {
        if (pannel == null) {
            pannel = new GiftPannelFragment();
        }
        Bundle bundle = new Bundle();
        bundle.putParcelableArrayList("giftList", originGiftList);
        bundle.putParcelableArrayList("flowerList", originFlowerList);
        bundle.putSerializable("chatInfo", mChatInfo);
        // fromPage is passed as 0 for this screen.
        bundle.putInt("fromPage", 0);
        bundle.putString("targetUserId", mChatInfo.getId());
        pannel.setArguments(bundle);
        pannel.show(getSupportFragmentManager(), "GiftPannelFragment");

        ZhugeIoTrackEventUtil.INSTANCE.onTrack("礼物_礼物弹窗展示", "来源", "IM");

    }

    /**
     * Safe to call before the panel was ever created; it then does nothing.
     */
    void dismissGifrPannel() {
        if (pannel != null) {
            pannel.dismiss();
        }
    }

    /**
     * After a gift is sent from the panel, the gift list is requested again and the panel is
     * closed.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(GiftPannelSendSuccEvent event) {
        getGiftList();
        dismissGifrPannel();
    }

    void getGiftList() {
        if (getMPresenter() != null) {
            getMPresenter().getGiftList();
        }
    }

    /**
     * Reads the "type" field of the command JSON; only "13" is handled. It sets firstCharge to 2,
     * refreshes the gift list and closes the panel. Other types are ignored, and malformed JSON or
     * a missing "type" only prints the exception.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(ImCommandEvent event) {
        try {
            JSONObject jsonObject = new JSONObject(event.getJson());
            String type = jsonObject.getString("type");
            switch (type) {
                case "13":
                    UserConstants.INSTANCE.setFirstCharge(2);
                    getGiftList();
                    dismissGifrPannel();
                    break;
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Wraps the event data as a custom message and sends it with retry false, going through the
     * same send path and fee limits as typed messages.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(CustomMessageEvent event) {
        mChatLayout.sendMessage(MessageInfoUtil.buildCustomMessage(event.getData()), false);
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onPause() {
        super.onPause();
        // Stops any voice message playing, so audio does not continue after the screen leaves the
        // foreground.
        AudioPlayer.getInstance().stopPlay();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Unregisters so the destroyed activity no longer receives events; exitChat runs only if
        // initView got as far as finding the layout.
        EventBus.getDefault().unregister(this);
        if (mChatLayout != null) {
            mChatLayout.exitChat();
        }
    }

    /**
     * Replaces both lists with the response. giftPannelClick is not cleared here, so while it is
     * true each response opens the panel, including the refresh sent after a successful gift.
     */
    @Override
    public void getGiftList(GiftListBean giftList) {
        originGiftList.clear();
        originGiftList.addAll(giftList.getGiftList());
        originFlowerList.clear();
        originFlowerList.addAll(giftList.getFlowers());

        if (giftPannelClick) {
            showGiftPannel();
        }
    }


    @Override
    protected ChatContract.Presenter createPresenter() {
        return new ChatPresenter();
    }

    /**
     * Null until canIMChatSucc runs. While null, startSendGift and startCall skip their blacklist
     * checks.
     */
    private TextChatBeforeBean textChatBeforeBean = null;

    @Override
    public void callSuccess(CallBean call) {
        if (mChatInfo != null) {
            VideoChatBean videoChatBean = new VideoChatBean(call.getChannel(),
                    call.getToken(),
                    call.getHeadIcon(),
                    call.getNickName(),
                    mChatInfo.getId(),
                    0,
                    call.getPrice());

            App.Companion.getInstance().setCallSource("IM");
            AppHelperKt.startVideo(getMContext(), videoChatBean, false, false, false, false);
        }
    }

    @Override
    public void canIMChatSucc(TextChatBeforeBean textChatBeforeBean) {
        this.textChatBeforeBean = textChatBeforeBean;
        if (this.textChatBeforeBean != null) {
            inputLayoutNew.setSendEnabled(textChatBeforeBean.getTextCan());
            mChatLayout.sendTextFreeNum(this.textChatBeforeBean.getTextSurplus());
            UserConstants.INSTANCE.setImTextPrice(this.textChatBeforeBean.getTextPrice());
        }
        // When sender and target are the same type, a non-cancelable tip is shown, and closing it
        // finishes this activity.
        if (textChatBeforeBean != null && textChatBeforeBean.getSenderType() == textChatBeforeBean.getTargetType()) {
            if (tipsDialogFragment == null) {
                tipsDialogFragment = new BaseTipsDialogFragment();
            }
            Bundle bundle = new Bundle();
            bundle.putString("tips_title", getString(R.string.unable_contract_anchor));
            tipsDialogFragment.setArguments(bundle);
            tipsDialogFragment.setCancelable(false);
            tipsDialogFragment.showStateLoss(getSupportFragmentManager(), "BaseTipsDialogFragment");
            // The dismiss callback is set after the show call on the reused fragment; its
            // dismiss() finishes the activity.
            tipsDialogFragment.setMDismiss(new BaseTipsDialogFragment.DismissInterface() {
                @Override
                public void dismiss() {
                    finish();
                }
            });
        }
    }

    @Override
    public void callError(int code, String calledId) {
        ZhugeIoTrackEventUtil.INSTANCE.onTrack("视频_主叫_拨打失败", "被叫方userId", calledId, "失败原因", code);

    }

    @Override
    protected int attachLayoutRes() {
        return R.layout.activity_chat;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Only the gallery picker's CHOOSE_REQUEST is handled. When several items come back, the
        // last one's path is used, with the crop path taking priority when the item was cut.
        if (requestCode == PictureConfig.CHOOSE_REQUEST) {
            List<LocalMedia> selectList = PictureSelector.obtainMultipleResult(data);
            String path = "";
            if (CollectionUtils.isNotEmpty(selectList)) {
                for (int i = 0; i < selectList.size(); i++) {
                    if (selectList.get(i).isCut()) {
                        path = selectList.get(i).getCutPath();
                    } else {
                        path = selectList.get(i).getPath();
                    }
                }

                if (!TextUtils.isEmpty(path)) {
                    if (!TextUtils.isEmpty(path) && path.contains("content://")) {
                        path = path.substring(path.indexOf("content://"));
                        path = ContentUriConverter.getFilePath(Uri.parse(path));
                    }
                    Uri imgUri = new Uri.Builder().scheme("file").path(path).build();
                    MessageInfo messageInfo = MessageInfoUtil.buildImageMessage(imgUri, true);
                    mChatLayout.sendMessage(messageInfo, false);
                    // The keyboard is closed once the image is sent.
                    KeyboardUtils.hideSoftInput(mChatLayout);
                }
            }
        }
    }

    @Override
    public void varifyBeforeReplaySucc(VarifyBeforeReplayBean replayBean) {
        if (replayBean.getAnswer()) {
            mChatLayout.setQuicklyReplayLayoutVisible(View.GONE);
        } else {
            setReplayShow(replayBean.getId());
            mChatLayout.setQuicklyReplayLayoutVisible(View.VISIBLE);
        }

    }

    @Override
    public void quicklyReplaySucc(boolean isSucc) {
        // Hides the bar whatever isSucc says.
        mChatLayout.setQuicklyReplayLayoutVisible(View.GONE);
    }

    @Override
    public void imAddFriendSucc(boolean isSucc) {
        // Hides the unlock-friends bar whatever isSucc says.
        mChatLayout.setUnlockFriendsLayoutVisible(View.GONE);
    }

    // Fills the quick-reply buttons for the given question id
    void setReplayShow(String questionId) {
        // A null id throws NullPointerException in the string switch. Ids other than "1" to "4"
        // change nothing, so the buttons keep their previous text.
        switch (questionId) {
            case "1":
                mChatLayout.getReplayBtn1().setText(R.string.yes);
                mChatLayout.getReplayBtn2().setText(R.string.no);
                break;
            case "2":
                mChatLayout.getReplayBtn1().setText(R.string.yes_i_like);
                mChatLayout.getReplayBtn2().setText(R.string.no);
                break;
            case "3":
                mChatLayout.getReplayBtn1().setText(R.string.me_too);
                // Button 2 shows two emoji parsed by EmojiHelper, and that parsed text is what
                // quicklyReplay sends.
                EmojiHelper.setEmojiText(mChatLayout.getReplayBtn2(), "[微笑][微笑]", false);
                break;
            case "4":
                mChatLayout.getReplayBtn1().setText(R.string.i_am_busy);
                mChatLayout.getReplayBtn2().setText(R.string.yes);
                break;
        }
    }

    @Override
    public void getLanguage(String language) {
        // A null or empty answer falls back to "en", the same default that non-type-1 users get in
        // chat().
        if (!TextUtils.isEmpty(language)) {
            App.Companion.setLanguage(language);
        } else {
            App.Companion.setLanguage("en");
        }
    }
}
