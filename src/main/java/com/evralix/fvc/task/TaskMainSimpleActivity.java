/*
 * Started through start with a title and a type in the intent. initViews sets the title bar from
 * that title, wires the back button to finish, and adds the fragment from createList into the
 * content frame. Subclasses override createList to change what is shown.
 */
package com.evralix.fvc.task;

import android.content.Context;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.TextView;

import com.evralix.fvc.R;
import com.evralix.fvc.base.BaseActivity;

/**
 * One task list under a title bar: type 273 the daily tasks, any other type the special tasks.
 */
public class TaskMainSimpleActivity extends BaseActivity {

    public static void start(Context context, String title, int type) {
        Intent intent = new Intent(context, TaskMainSimpleActivity.class);
        intent.putExtra("title", title);
        intent.putExtra("type", type);
        context.startActivity(intent);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.act_task_main;
    }

    @Override
    protected void initViews() {
        // With no title extra, the default task-tab string from resources is shown instead.
        String title = getIntent().getStringExtra("title");
        ((TextView) findViewById(R.id.tv_page_title)).setText(title == null ? getString(R.string.str_tab_task) : title);
        View back = findViewById(R.id.btn_page_back);
        back.setVisibility(View.VISIBLE);
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        // The frame is filled once here, with whatever fragment createList returns.
        getSupportFragmentManager().beginTransaction().add(R.id.fl_task_content, createList()).commit();
    }

    protected Fragment createList() {
        // Without a type extra the default 274 is read, which is not 273, so the special tasks
        // list is chosen.
        if (getIntent().getIntExtra("type", 274) == 273) {
            return new TaskDailyFragment();
        }
        return new TaskSpecialFragment();
    }
}
