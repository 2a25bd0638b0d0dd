/*
 * Downloads one web page on a background thread and joins the text of the paragraphs inside the
 * element with id zjny. initData starts the thread. The joined text is handed back through
 * runOnUiThread, because the TextView may only be changed on the UI thread.
 */
package com.belsaro.dinyan.fragment;

import android.widget.TextView;

import com.calbevik.common.base.BaseFragment;
import com.belsaro.dinyan.R;

import org.jsoup.Jsoup;
import org.jsoup.nodes.Document;
import org.jsoup.nodes.Element;
import org.jsoup.select.Elements;

public class NovelFragment extends BaseFragment {
    private TextView tvXiaoshuo;


    @Override
    protected void initView() {
        tvXiaoshuo = fvbi(R.id.tv_xiaoshuo);
    }
    @Override
    protected void initData() {
        Thread downloadThread = new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    // 网址
                    String url = "https://www.shoujixs.com/shoujixs_8792_2274646.html";
                    Document doc = null;
                    doc = Jsoup.connect(url).get();
                    Element contentElement = doc.getElementById("zjny");
                    // getElementById returns null when no element has that id, which makes this
                    // line throw and ends in the catch below.
                    Elements paragraphs = contentElement.getElementsByTag("p");
                    // Each paragraph is prefixed by a newline, so the text begins with one;
                    // paragraphs "a" and "b" give "\na\nb".
                    String content="";

                    for (Element paragraph : paragraphs) {
                        content = content + "\n" + paragraph.text();
                    }
                    // This is copied to a final local so that the anonymous Runnable can capture
                    // it.
                    String finalContent = content;
                    getActivity().runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            tvXiaoshuo.setText(finalContent);
                        }
                    });
                } catch (Exception e) {
                    // Any failure, whether network or parsing, is only printed, and the TextView
                    // keeps its previous text.
                    e.printStackTrace();
                }
            }
        });
        downloadThread.start();
    }

    @Override
    protected void initClick() {

    }



    @Override
    protected int setLayout() {
        return R.layout.fragment_novel;
    }
}
