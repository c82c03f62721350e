/*
 * Builds the comment box from its arguments bundle, checks the typed text and posts it as JSON to
 * the comment endpoint. onCreateView reads the bundle, sets a reply hint and wires the send
 * button. send merges the bundle with the current user's id, name and portrait. Only when the
 * server's code field is 0 is the listener told. The bundle must come through newInstance, since
 * every step reads getArguments.
 */
package com.evterio.add_comment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.DialogFragment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.evterio.base.R;
import com.evterio.base.business.CommonApi;
import com.evterio.base.http.retrofit.defaultimp.DefaultHttpCallback;
import com.evterio.base.http.retrofit.defaultimp.DefaultHttpManager;
import com.evterio.base.service.IService;
import com.evterio.base.service.userdata.IUserData;
import com.evterio.base.utils.ToastUtils;

/**
 * The comment box: sends the text as a comment on sid, answering pid (a first-level comment) or
 * commentId (a reply to a reply), and tells the listener once it is on the server.
 */
public class CommentDialog extends DialogFragment {

    /**
     * onSuccess runs on the main thread, because DefaultHttpManager posts its callbacks there, and
     * only after the server answered with code 0.
     */
    public interface CommentResultListener {
        void onSuccess();
    }

    /**
     * May stay null; a successful send then only shows the toast. Set it before the send button
     * can be pressed.
     */
    private CommentResultListener listener;

    /**
     * The bundle must hold the keys read later: secondComment, sid, stype, pid, commentId,
     * beCommentedId and beCommentedName.
     */
    public static CommentDialog newInstance(Bundle bundle) {
        CommentDialog dialog = new CommentDialog();
        dialog.setArguments(bundle);
        return dialog;
    }

    public void setListener(CommentResultListener listener) {
        this.listener = listener;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.comment_dialog_layout, container, false);
        EditText input = root.findViewById(R.id.commentInput);
        Bundle args = getArguments();
        // Only replies change the hint, so a first-level comment keeps the layout's own hint.
        if (args.getBoolean("secondComment")) {
            input.setHint("回复" + args.getString("beCommentedName"));
        }
        root.findViewById(R.id.commentSend).setOnClickListener(v -> {
            // Trimming makes whitespace-only input count as empty: "  " becomes "", which shows
            // the toast and sends nothing.
            String text = input.getText().toString().trim();
            if (TextUtils.isEmpty(text)) {
                ToastUtils.show("请输入评论内容");
                return;
            }
            send(args, text);
        });
        return root;
    }

    private void send(Bundle args, String text) {
        IUserData user = IService.getService(IUserData.class);
        JSONObject params = new JSONObject();
        params.put("userType", "fans");
        params.put("sid", args.getString("sid"));
        params.put("stype", args.getString("stype"));
        // A reply (secondComment true) is filed under commentId; otherwise under pid.
        params.put("pid", args.getBoolean("secondComment") ? args.getString("commentId") : args.getString("pid"));
        params.put("beCommentedId", args.getString("beCommentedId"));
        params.put("beCommentedName", args.getString("beCommentedName"));
        params.put("content", text);
        params.put("doCommentId", user.getUserId());
        params.put("doCommentName", user.getNickName());
        params.put("doCommentPortrait", user.getUserHead());
        // commentType is sent with the same value as stype.
        params.put("commentType", args.getString("stype"));
        // The callback is typed String, so DefaultHttpManager hands over the raw body and it is
        // parsed here.
        DefaultHttpManager.getInstance().postJsonStringForData(2, CommonApi.createCommentByApp(), params.toString(), new DefaultHttpCallback<String>() {
            @Override
            public void handleResponse(String data) {
                JSONObject result = JSON.parseObject(data);
                // A missing code gives null, which equals() treats as a failure, as it does a body
                // that parses to null.
                if (result != null && Integer.valueOf(0).equals(result.getInteger("code"))) {
                    ToastUtils.show("评论成功");
                    if (listener != null) {
                        listener.onSuccess();
                    }
                } else {
                    ToastUtils.show("评论失败！！");
                }
            }

            @Override
            public void onResponseError(Throwable t) {
                // Network errors, non-2xx replies and bodies that fail to parse all end here with
                // the same toast.
                ToastUtils.show("评论失败！！");
            }
        });
    }
}
