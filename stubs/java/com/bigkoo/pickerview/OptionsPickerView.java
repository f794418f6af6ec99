// Stand-in for Android-PickerView's OptionsPickerView (one level): a dialog listing the options (read when shown);
// tapping one reports its index to the OnOptionsSelectListener and closes the picker.
package com.bigkoo.pickerview;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

public class OptionsPickerView {

    public interface OnOptionsSelectListener {
        void onOptionsSelect(int options1, int options2, int options3, View v);
    }

    public static class Builder {
        private final Context context;
        private final OnOptionsSelectListener listener;
        private int textColorCenter = Color.BLACK;
        private int contentTextSize = 18;
        private int selectOption;

        public Builder(Context context, OnOptionsSelectListener listener) {
            this.context = context;
            this.listener = listener;
        }

        public Builder setTextColorCenter(int color) {
            textColorCenter = color;
            return this;
        }

        public Builder setContentTextSize(int sizeSp) {
            contentTextSize = sizeSp;
            return this;
        }

        public Builder setSelectOptions(int option1) {
            selectOption = option1;
            return this;
        }

        public OptionsPickerView build() {
            return new OptionsPickerView(this);
        }
    }

    private final Builder builder;
    private int selected;
    private List<?> items = new ArrayList<>();

    private OptionsPickerView(Builder builder) {
        this.builder = builder;
        selected = builder.selectOption;
    }

    public void setPicker(List<?> options1Items) {
        items = options1Items;
    }

    public void show() {
        final Dialog dialog = new Dialog(builder.context);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        ListView listView = new ListView(builder.context);
        listView.setBackgroundColor(Color.WHITE);
        listView.setAdapter(new ArrayAdapter<Object>(builder.context, android.R.layout.simple_list_item_1, new ArrayList<Object>(items)) {
            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                TextView tv = (TextView) super.getView(position, convertView, parent);
                tv.setTextSize(TypedValue.COMPLEX_UNIT_SP, builder.contentTextSize);
                tv.setTextColor(position == selected ? builder.textColorCenter : Color.GRAY);
                return tv;
            }
        });
        if (selected >= 0 && selected < items.size()) listView.setSelection(selected);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                selected = position;
                dialog.dismiss();
                // The pick is reported on the tap, and options2 and options3 are always 0; the
                // real picker reports the wheel positions only when its confirm button is pressed.
                if (builder.listener != null) builder.listener.onOptionsSelect(position, 0, 0, view);
            }
        });
        dialog.setContentView(listView);
        dialog.show();
    }
}
