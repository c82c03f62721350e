/*
 * Lets the user write a text and hands it to the publish service: the launch extras name the
 * target and the title, and the send button checks the text, fills a PublishInfo and closes the
 * screen.
 */
package com.evterio.ugc.create;

import android.os.Bundle;
import android.text.TextUtils;
import android.widget.EditText;

import com.evterio.base.model.PublishInfo;
import com.evterio.base.service.IService;
import com.evterio.base.service.publish.IPublish;
import com.evterio.base.ui.BaseActivity;
import com.evterio.base.utils.ToastUtils;
import com.evterio.ugc.R;

/**
 * 发布评论: a text that is published through IPublish as a comment (publish type 1) on the post
 * that the launch Bundle (id, title, commentType) names.
 */
public class UgcCreateActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.ugc_create_layout);
        // The extras must be present; title, id and commentType are all read from them.
        final Bundle args = getIntent().getExtras();
        setCommonTitle(args.getString("title"));
        final EditText content = findViewById(R.id.ugcContent);
        findViewById(R.id.ugcSend).setOnClickListener(v -> {
            // Trimmed, so a text of only spaces counts as empty and is refused.
            String text = content.getText().toString().trim();
            if (TextUtils.isEmpty(text)) {
                ToastUtils.show("请输入内容");
                return;
            }
            PublishInfo info = new PublishInfo();
            info.setPublishType(1);
            info.setId(args.getString("id"));
            info.setCommentType(args.getString("commentType"));
            info.setContent(text);
            // The plain text also goes out as the HTML content.
            info.setContentHtml(text);
            IService.getService(IPublish.class).startPublish(info);
            // Closes right after handing over; nothing here waits for the publish result.
            finish();
        });
    }
}
