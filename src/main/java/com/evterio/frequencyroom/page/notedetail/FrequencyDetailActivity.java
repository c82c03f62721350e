/*
 * Hosts the detail fragment for one post passed in the launching Intent and shows a compose button
 * that opens the comment editor for that post. The button is hidden when the post's status is 2. A
 * tap is refused with a toast while the publish service reports a publish in progress.
 */
package com.evterio.frequencyroom.page.notedetail;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.evterio.base.business.MainColorUtils;
import com.evterio.base.business.model.PostModel;
import com.evterio.base.router.Router;
import com.evterio.base.service.IService;
import com.evterio.base.service.publish.IPublish;
import com.evterio.base.ui.BaseActivity;
import com.evterio.base.utils.ToastUtils;
import com.evterio.frequencyroom.R;

import java.util.List;

public class FrequencyDetailActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.fr_activity_frequencydetail_layout);
        setImmersiveStatusBar(false, MainColorUtils.getMainColor(this));
        // The PostModel must be present under "note", which launch writes; it is dereferenced
        // below without a null check.
        final PostModel postModel = getIntent().getParcelableExtra("note");
        // commitAllowingStateLoss lets the fragment be added even after state is saved, at the
        // cost that this transaction may not survive a restore.
        getSupportFragmentManager()
                .beginTransaction()
                .add(R.id.container, FrequencyDetailFragment.newInstance(postModel))
                .commitAllowingStateLoss();
        View ugcCreateImage = findViewById(R.id.ugcCreateImage);
        if (postModel.getStatus() == 2) {
            ugcCreateImage.setVisibility(View.GONE);
        } else {
            ugcCreateImage.setVisibility(View.VISIBLE);
            ugcCreateImage.setOnClickListener(new View.OnClickListener() {      //发布评论
                @Override
                public void onClick(View v) {
                    if(!IService.getService(IPublish.class).isPublishing()) {
                        Bundle bundle = new Bundle();
                        bundle.putInt("type", 0);
                        bundle.putString("id", postModel.getPostId());
                        bundle.putString("title", postModel.getReleaseName());
                        List<String> parents = postModel.getParents();
                        // Uses the first parent id when the post has any, otherwise an empty
                        // string.
                        bundle.putString("parentId", parents != null && parents.size() > 0 ? parents.get(0) : "");
                        bundle.putString("userId", postModel.getUserId());
                        bundle.putString("commentType", postModel.getType());
                        Router.launchUgcCreateActivity(v.getContext(), bundle);
                    } else {
                        ToastUtils.show("正在发布，请稍后重试！");
                    }
                }
            });
        }
    }

    /**
     * Entry point for callers; the extra key must stay in step with the one read in onCreate.
     */
    public static void launch(Context context, PostModel postModel) {
        Intent intent = new Intent(context, FrequencyDetailActivity.class);
        intent.putExtra("note", postModel);
        context.startActivity(intent);
    }
}
