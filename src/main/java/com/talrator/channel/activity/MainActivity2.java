/*
 * Runs a multi-page in-app browser whose open pages are PageData rows read with LitePal, while the
 * selected page index lives in AppApplication. Every entry point (the url extra, the page switcher
 * dialog, and results from the bookmark and history screens) ends either in setFragment(0) for the
 * home page or in loading a URL into the one reused WebFragment followed by setFragment(4). The
 * back and forward icons follow the web view's history through WebBackOrForwardListener, and
 * tvPageSize shows the page count. setData and initWebPage save a home-page row first when the
 * table is empty, so a page lookup always has a list with at least one row.
 */
package com.talrator.channel.activity;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.calbevik.common.CApplication;
import com.calbevik.common.base.BaseActivity;
import com.talrator.channel.AppApplication;
import com.talrator.channel.R;
import com.belsaro.dinyan.activity.BookmarkDirActivity;
import com.belsaro.dinyan.activity.WebHistroyActivity;
import com.belsaro.dinyan.data.PageData;
import com.belsaro.dinyan.dialog.AddHomeBookmarkDialog;
import com.belsaro.dinyan.dialog.MyDialog;
import com.talrator.channel.dialog.UpdateDialog;
import com.belsaro.dinyan.dialog.WebPageDialog;
import com.belsaro.dinyan.fragment.MineFragment;
import com.belsaro.dinyan.fragment.WebFragment;
import com.talrator.channel.fragment.WebHomeFragment;
import com.talrator.channel.myinterface.AppInsterAdListener;
import com.belsaro.dinyan.myinterface.MyListener;
import com.belsaro.dinyan.myinterface.WebBackOrForwardListener;
import com.belsaro.dinyan.myinterface.WebPageListener;
import com.belsaro.dinyan.util.WebPageUtil;

import java.util.List;

import org.litepal.LitePal;

public class MainActivity2 extends BaseActivity {


    /**
     * sql的页面数据
     */
    private List<PageData> pageDataList;
    /**
     * One web fragment serves every page: it is created on first use with icon callbacks and
     * afterwards only told to load a new URL.
     */
    private WebFragment webFragment;
    /**
     * Created lazily by setFragment(0) and reused on later visits to the home page.
     */
    private WebHomeFragment webHomeFragment;
    private TextView tvPageSize;
    private ImageView imgCanGoBack;
    private ImageView imgCanGoForward;
    /**
     * Menu dialog built on first tap and reused after that.
     */
    private MyDialog myDialog;


    @Override
    protected int setLayout() {
        return R.layout.activity_main2;
    }

    @Override
    protected void setView() {
        tvPageSize = fvbi(R.id.tv_page_size);
        imgCanGoBack = fvbi(R.id.img_can_go_back);
        imgCanGoForward = fvbi(R.id.img_can_go_forward);
    }

    @Override
    protected void setData() {
        updateDialog();
        String url = getIntent().getStringExtra("url");
        if (url != null) {
            // The list is loaded here only to make sure a home row exists; the incoming url itself
            // is not saved as a page.
            pageDataList = LitePal.findAll(PageData.class);
            if (pageDataList.size() == 0) {
                AppApplication.getInstance().setPagePosition(0);
                PageData pageData = new PageData(R.mipmap.icon_home_page_bg, "主页", "");
                pageData.save();
                pageDataList.add(pageData);
            }
            if (webFragment == null) {
                webFragment = new WebFragment(url, new WebBackOrForwardListener() {
                    @Override
                    public void canGoBack(boolean b) {
                        // The pressed icon marks that going back is possible and the plain icon
                        // that it is not; canGoForward uses the same scheme.
                        if (b) {
                            imgCanGoBack.setImageResource(R.mipmap.icon_home_bottom_1_press_bg);
                        } else {
                            imgCanGoBack.setImageResource(R.mipmap.icon_home_bottom_1_bg);
                        }
                    }

                    @Override
                    public void canGoForward(boolean b) {
                        if (b) {
                            imgCanGoForward.setImageResource(R.mipmap.icon_home_bottom_2_press_bg);
                        } else {
                            imgCanGoForward.setImageResource(R.mipmap.icon_home_bottom_2_bg);
                        }
                    }
                });
            } else {
                // An existing fragment keeps its callbacks and just loads the new address.
                webFragment.webView.loadUrl(url);
            }
            // webFragment is non-null at this point, which setFragment(4) needs because it puts
            // that instance into the container.
            setFragment(4);
        } else {
            initWebPage();
        }
    }


    @Override
    protected void setClick() {
        fvbi(R.id.img_show_set).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // On a risk device this button returns to the home fragment and resets the current
                // page to the home entry; on any other device it closes the activity.
                if (CApplication.getInstance().isRiskDevice) {
                    setFragment(0);
                    WebPageUtil.setWebPage(R.mipmap.icon_home_page_bg, "主页", "");
                } else {
                    finish();
                }
            }
        });
        tvPageSize.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                WebPageDialog webPageDialog = new WebPageDialog(mContext, new WebPageListener() {
                    @Override
                    public void addPage() {
                        // A new page is always a home row; with two pages the list grows to size
                        // 3, position 2 (the new last page) is selected, and the home fragment is
                        // shown.
                        PageData pageData = new PageData(R.mipmap.icon_home_page_bg, "主页", "");
                        pageData.save();
                        pageDataList.add(pageData);
                        int pageSize = pageDataList.size();
                        AppApplication.getInstance().setPagePosition(pageSize - 1);
                        setFragment(0);
                        tvPageSize.setText(pageSize + "");
                    }

                    @Override
                    public void selectPage(int position) {
                        // Storing the index first lets initWebPage read it and show either the
                        // home fragment or that page's URL.
                        AppApplication.getInstance().setPagePosition(position);
                        initWebPage();
                    }

                    @Override
                    public void setPageSize() {
                        // Reloads the cached list from the database, so pageDataList and the
                        // counter both reflect the rows as they now stand.
                        pageDataList = LitePal.findAll(PageData.class);
                        int pageSize = pageDataList.size();
                        tvPageSize.setText(pageSize + "");
                    }

                });
                webPageDialog.show();
            }
        });
        imgCanGoBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Steps back through web history when possible; with no history, or no web
                // fragment yet, the button closes the activity.
                if (webFragment != null && webFragment.webView.canGoBack()) {
                    webFragment.webView.goBack();
                } else {
                    finish();
                }
            }
        });
        imgCanGoForward.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Does nothing when there is no forward history or no web fragment.
                if (webFragment != null && webFragment.webView.canGoForward()) {
                    webFragment.webView.goForward();
                }
            }
        });
        fvbi(R.id.img_show_my).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (myDialog == null) {
                    myDialog = new MyDialog(activity, new MyListener() {
                        @Override
                        public void showMine() {
                            setFragment(3);
                        }

                        @Override
                        public void toBookmark() {
                            // Bookmarks and history both use request code 1002, so a RESULT_OK
                            // return from either rebuilds the current page in onActivityResult.
                            toClass(BookmarkDirActivity.class, 1002);
                        }

                        @Override
                        public void toHistroy() {
                            toClass(WebHistroyActivity.class, 1002);
                        }

                        @Override
                        public void addBookmark() {
                            // Saves the title and URL the web view is showing; ignored while no
                            // web fragment exists.
                            if (webFragment != null) {
                                AddHomeBookmarkDialog addHomeBookmarkDialog = new AddHomeBookmarkDialog(mContext, webFragment.webView.getTitle(), webFragment.webView.getUrl());
                                addHomeBookmarkDialog.show();
                            }
                        }


                        @Override
                        public void refresh() {
                            if (webFragment != null) {
                                webFragment.webView.reload();
                            }
                        }
                    });
                }
                if (!myDialog.isShowing()) {
                    myDialog.show();
                }
            }
        });
    }


    private void updateDialog() {
        // Shown only when newAdData's version number is greater than 1000; with the permission
        // missing, it is requested with code 1 and no download starts.
        if (1000 < CApplication.getInstance().newAdData.getNowVersion()) {
            UpdateDialog updateDialog = new UpdateDialog(mContext, new AppInsterAdListener() {
                @Override
                public void download(String link) {
                    downloadUrl = link;
                    if (ContextCompat.checkSelfPermission(MainActivity2.this, Manifest.permission.WRITE_EXTERNAL_STORAGE)
                            != PackageManager.PERMISSION_GRANTED) {
                        //申请WRITE_EXTERNAL_STORAGE权限
                        ActivityCompat.requestPermissions(MainActivity2.this, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, 1);
                    } else {
                        showDownlaod();
                    }
                }

                @Override
                public void close() {

                }


            });
            updateDialog.show();
        }
    }


    /**
     * 初始化首页
     */
    private void initWebPage() {
        // Always re-reads the table, so pages added or removed elsewhere are picked up.
        pageDataList = LitePal.findAll(PageData.class);

        int pageSize = pageDataList.size();
        // On an empty table a home row is saved and position 0 selected, so the lookup below has a
        // row to return.
        if (pageSize == 0) {
            AppApplication.getInstance().setPagePosition(0);
            PageData pageData = new PageData(R.mipmap.icon_home_page_bg, "主页", "");
            pageData.save();
            pageDataList.add(pageData);
            pageSize = pageDataList.size();
            setFragment(0);
        }
        // Requires the stored position to be a valid index, e.g. 0 to 2 when three rows exist.
        PageData pageData = pageDataList.get(AppApplication.getInstance().getPagePosition());
        // A page whose title is exactly the home-page string shows the home fragment; any other
        // title loads its URL.
        if (pageData.getTitle().equals("主页")) {
            setFragment(0);
        } else {
            pageData = pageDataList.get(AppApplication.getInstance().getPagePosition());
            if (webFragment == null) {
                webFragment = new WebFragment(pageData.getUrl(), new WebBackOrForwardListener() {
                    @Override
                    public void canGoBack(boolean b) {
                        if (b) {
                            imgCanGoBack.setImageResource(R.mipmap.icon_home_bottom_1_press_bg);
                        } else {
                            imgCanGoBack.setImageResource(R.mipmap.icon_home_bottom_1_bg);
                        }
                    }

                    @Override
                    public void canGoForward(boolean b) {
                        if (b) {
                            imgCanGoForward.setImageResource(R.mipmap.icon_home_bottom_2_press_bg);
                        } else {
                            imgCanGoForward.setImageResource(R.mipmap.icon_home_bottom_2_bg);
                        }
                    }
                });
            } else {
                webFragment.webView.loadUrl(pageData.getUrl());
            }
            setFragment(4);
        }
        // The counter is refreshed on every call, after any row added above.
        tvPageSize.setText(pageSize + "");
    }

    @Override
    protected String getPlacementName() {
        return "热启动开屏1";
    }

    /**
     * 切换FRAGMENT 0首页 3我的 4网页
     *
     * @param index
     */
    public void setFragment(int index) {
        // Swaps the content container: 0 reuses the lazily created home fragment, 3 builds a new
        // MineFragment, and 4 uses webFragment, which must already exist; any other index commits
        // an empty transaction.
        FragmentManager manger = getSupportFragmentManager();
        //开始事务
        FragmentTransaction transaction = manger.beginTransaction();
        switch (index) {
            case 0:
                if (webHomeFragment == null) {
                    webHomeFragment = new WebHomeFragment();
                }
                transaction.replace(R.id.fl_content, webHomeFragment);
                break;
            case 3:
                // A fresh instance each time, so this screen keeps no state between visits.
                transaction.replace(R.id.fl_content, new MineFragment());
                break;
            case 4:
                transaction.replace(R.id.fl_content, webFragment);
                break;
        }
        transaction.commit();
    }

    @Override
    public void onStart() {
        super.onStart();
        if (CApplication.getInstance().payTypeData != null && CApplication.getInstance().payTypeData.getLastSwitch() == 1) {
            showApp();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A RESULT_OK for request 1001 carries a url extra, which is loaded into the shared web
        // fragment and shown.
        if (resultCode == RESULT_OK && requestCode == 1001) {
            if (webFragment == null) {
                webFragment = new WebFragment(data.getStringExtra("url"), new WebBackOrForwardListener() {
                    @Override
                    public void canGoBack(boolean b) {
                        if (b) {
                            imgCanGoBack.setImageResource(R.mipmap.icon_home_bottom_1_press_bg);
                        } else {
                            imgCanGoBack.setImageResource(R.mipmap.icon_home_bottom_1_bg);
                        }
                    }

                    @Override
                    public void canGoForward(boolean b) {
                        if (b) {
                            imgCanGoForward.setImageResource(R.mipmap.icon_home_bottom_2_press_bg);
                        } else {
                            imgCanGoForward.setImageResource(R.mipmap.icon_home_bottom_2_bg);
                        }
                    }
                });
            } else {
                webFragment.webView.loadUrl(data.getStringExtra("url"));
            }
            setFragment(4);

        }
        // Returning from bookmarks or history rebuilds the view from the stored page position.
        if (resultCode == RESULT_OK && requestCode == 1002) {
            initWebPage();
        }
    }

}
