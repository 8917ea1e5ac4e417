/*
 * Shows an ad dislike dialog that flattens a tree of filter words into one list and shows each
 * word as a centered text row. Tapping a row closes the dialog and passes the chosen word to the
 * registered callback. getLayoutId and getTTDislikeListViewIds give the base class the layout and
 * the list view id. onCreate then attaches the adapter and the click handling to that same list
 * view.
 */
package com.cmcm.cmgame.ad;

import android.content.Context;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.bytedance.sdk.openadsdk.FilterWord;
import com.bytedance.sdk.openadsdk.TTDislikeDialogAbstract;
import com.bytedance.sdk.openadsdk.dislike.TTDislikeListView;
import com.cmcm.cmgame.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 自定义的广告渲染化的dialog.. 继承TTDislikeDialogAbstract使用广告sdk动态创建不喜欢，关闭按钮列表
 */
public class AdDislikeDialog extends TTDislikeDialogAbstract {
    /**
     * Built once in the constructor and never reassigned. It is never null, because
     * flattenFilterWords always returns a new list.
     */
    public final List<FilterWord> filterWords;
    /**
     * May be left null; taps then only close the dialog.
     */
    public DislikeCallback listener;

    public AdDislikeDialog(@NonNull Context context, List<FilterWord> filterWords) {
        super(context);
        // Flattening happens before onCreate, so the adapter only ever sees leaf words.
        this.filterWords = flattenFilterWords(filterWords);
    }

    public void setListener(DislikeCallback listener) {
        this.listener = listener;
    }

    @Override
    public ViewGroup.LayoutParams getLayoutParams() {
        return null;
    }

    @Override
    public int getLayoutId() {
        return R.layout.cmgame_sdk_dialog_dislike_custom;
    }

    @Override
    public int[] getTTDislikeListViewIds() {
        return new int[]{
                R.id.cmgame_sdk_lv_dislike_custom,
        };
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The id must match the one returned by getTTDislikeListViewIds and exist in the custom
        // layout, or this lookup fails.
        TTDislikeListView dislikeListView = findViewById(R.id.cmgame_sdk_lv_dislike_custom);
        dislikeListView.setAdapter(new FilterWordAdapter());
        dislikeListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The dialog is closed before the listener runs, so the callback always sees it
                // dismissed.
                dismiss();
                if (listener != null) {
                    FilterWord filterWord = null;
                    // Any failure in the lookup or cast is swallowed and leaves filterWord null,
                    // so listeners must accept a null word.
                    try {
                        filterWord = (FilterWord) parent.getAdapter().getItem(position);
                    } catch (Throwable e) {
                        //ignore
                    }
                    listener.onFilterSelected(filterWord);
                }
            }
        });
    }

    /**
     * Depth-first recursion that replaces any word with second options by its options and drops
     * the parent itself. Example: [A, B{C, D}, E] becomes [A, C, D, E]. A null list gives an empty
     * list.
     */
    private List<FilterWord> flattenFilterWords(List<FilterWord> filterWords) {
        List<FilterWord> result = new ArrayList<>();
        if (filterWords != null) {
            for (FilterWord word : filterWords) {
                if (word.hasSecondOptions()){
                    result.addAll(flattenFilterWords(word.getOptions()));
                }else {
                    result.add(word);
                }
            }
        }
        return result;
    }

    public class FilterWordAdapter extends BaseAdapter {

        public FilterWordAdapter() {
        }

        @Override
        public int getCount() {
            return filterWords == null ? 0 : filterWords.size();
        }

        @Override
        public Object getItem(int position) {
            return filterWords == null ? null : filterWords.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // A fresh TextView is built on every call and convertView is ignored. The padding of
            // 40 is in pixels.
            TextView mTxtContent = new TextView(getContext());
            mTxtContent.setPadding(40, 40, 40, 40);
            mTxtContent.setTextColor(0xff000000);
            mTxtContent.setGravity(Gravity.CENTER);
            FilterWord filterWord = (FilterWord) getItem(position);
            // A null item falls back to a fixed label.
            mTxtContent.setText(filterWord != null ? filterWord.getName() : "不喜欢");
            return mTxtContent;
        }
    }

    /**
     * 选择不喜欢原因后的回调
     */
    public interface DislikeCallback {
        /**
         * filterWord can be null when the tapped item could not be read.
         */
        void onFilterSelected(FilterWord filterWord);
    }
}
