/*
 * Base for fragments that inflate a layout once and keep it. onAttach stores the context used by
 * the navigation and dialog helpers. onCreateView either returns the cached root or inflates
 * setLayout() and then runs initView, initData and initClick in that order, so subclasses can look
 * up views with fvbi in all three. The helpers start activities by class or class name, optionally
 * with a bundle, and show or dismiss a single progress dialog.
 */
package com.calbevik.common.base;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.calbevik.common.dialog.PublicProgressDialog;

/**
 * Fragment 基类：onCreateView 里加载 setLayout()，然后依次调用 initView、initData、initClick
 */
public abstract class BaseFragment extends Fragment {

    /**
     * Set in onAttach; null before attachment.
     */
    protected Context mContext;
    private View rootView;
    /**
     * At most one progress dialog is tracked, and showDialog replaces it.
     */
    private PublicProgressDialog dialog;
    // 分页请求的页码与每页条数
    protected int pageNum = 1;
    /**
     * Paging defaults to page 1 with 10 items per page.
     */
    protected int pageSize = 10;

    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);
        mContext = context;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // 缓存复用的 Fragment（MainActivity 的首页、网页页）再次显示时沿用原视图，保留其状态
        if (rootView != null) {
            // A view can have only one parent, so the cached root is detached from its old
            // container before it is returned again.
            if (rootView.getParent() != null) {
                ((ViewGroup) rootView.getParent()).removeView(rootView);
            }
            return rootView;
        }
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        rootView = inflater.inflate(setLayout(), container, false);
        // These run only on the first onCreateView for this instance; later recreations return the
        // cached view without rerunning them.
        initView();
        initData();
        initClick();
        return rootView;
    }

    protected abstract int setLayout();

    protected abstract void initView();

    protected abstract void initData();

    protected abstract void initClick();

    protected <T extends View> T fvbi(int id) {
        // Reads from the cached root, so it only works from initView on; before onCreateView,
        // rootView is null.
        return rootView.findViewById(id);
    }

    public void toClass(Class<? extends Activity> aClass) {
        toClass(aClass, null);
    }

    public void toClass(Class<? extends Activity> aClass, Bundle bundle) {
        Intent intent = new Intent(mContext, aClass);
        if (bundle != null)
            intent.putExtras(bundle);
        mContext.startActivity(intent);
    }

    /**
     * 结果由宿主 Activity 的 onActivityResult 接收
     */
    public void toClassForActivity(Class<? extends Activity> aClass, Bundle bundle, int requestCode) {
        Intent intent = new Intent(mContext, aClass);
        if (bundle != null)
            intent.putExtras(bundle);
        // requireActivity throws IllegalStateException when the fragment is not attached.
        requireActivity().startActivityForResult(intent, requestCode);
    }

    public void toClassForActivity(Class<? extends Activity> aClass, int requestCode) {
        toClassForActivity(aClass, null, requestCode);
    }

    public void toCalss(String classPath) {
        toCalss(classPath, null);
    }

    public void toCalss(String classPath, Bundle bundle) {
        Intent intent = new Intent();
        // Resolves the class name within the package of mContext.
        intent.setClassName(mContext, classPath);
        if (bundle != null)
            intent.putExtras(bundle);
        mContext.startActivity(intent);
    }

    public void showDialog(String title, String mes) {
        if (mContext == null) {
            return;
        }
        // A dialog that is already showing is closed first, so two progress dialogs never stack.
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
        dialog = new PublicProgressDialog(mContext, title, mes);
        dialog.show();
    }

    public void dissmiss() {
        // Does nothing when no dialog was created or when it is already hidden.
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
    }
}
