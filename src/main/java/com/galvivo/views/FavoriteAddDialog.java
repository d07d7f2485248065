/*
 * Dialog for adding a link to favorites: the two-argument constructor inflates the layout and
 * binds the submit button, and a submit click trims the input, checks it, stores it through
 * FavoriteDao.add and dismisses. A failed check shows a toast and keeps the dialog open so the
 * user can edit the text.
 */
package com.galvivo.views;

import android.app.Dialog;
import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.dandanaixc.androie.R;
import com.galvivo.views.widgets.ToastUtils;

import dao.FavoriteDao;

public class FavoriteAddDialog extends Dialog implements View.OnClickListener {

    private View contentView;
    public FavoriteAddViews holder;

    public FavoriteAddDialog(@NonNull Context context) {
        this(context, R.style.base_dialog);
    }

    protected void initView() {
        contentView = LayoutInflater.from(getContext()).inflate(R.layout.favorite_add_dialog, null);
        setContentView(contentView);
        holder = new FavoriteAddViews(contentView);
        // Only the submit button gets this listener, so onClick treats every click as a submit
        // without checking the view id.
        holder.submitButton.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        String url = holder.urlInput.getText().toString().trim();
        if (TextUtils.isEmpty(url)) {
            ToastUtils.show("不能为空！");
            return;
        }
        if(!url.startsWith("http") && !url.startsWith("https")){
            ToastUtils.show("链接必须以http或https开头！");
            return;
        }
        FavoriteDao.add(url);
        dismiss();
    }

    public static class FavoriteAddViews {
        TextView title;
        EditText urlInput;
        TextView submitButton;

        FavoriteAddViews(View view) {
            title = view.findViewById(R.id.tv_title);
            urlInput = view.findViewById(R.id.edit_content);
            submitButton = view.findViewById(R.id.tv_btn_submit);
        }
    }

    public FavoriteAddDialog(@NonNull Context context, int themeResId) {
        super(context, themeResId);
        initView();
    }
}
