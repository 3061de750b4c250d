/*
 * Wheel picker over a list of strings, seeded with "1", "2", "3" with "1" selected; its entries
 * can be replaced and selected by value.
 */
package com.galbevel.newconcept.widget;

import android.content.Context;
import android.util.AttributeSet;

import java.util.ArrayList;
import java.util.List;

public class CustomWheelPicker extends d.a_2 {

    private List<String> items = new ArrayList<>();

    public CustomWheelPicker(Context context, AttributeSet attrs) {
        super(context, attrs);
        items.add("1");
        items.add("2");
        items.add("3");
        initItems();
    }

    private void initItems(){
        super.setData(items);
        setCurrentStr("1");
    }

    /**
     * Selects the first entry equal to one. With no match the selection stays as it was, and a
     * null argument throws.
     */
    public void setCurrentStr(String one){
        for (int i = 0; i < items.size(); i++) {
            if(one.equals(items.get(i))){
                setSelectedItemPosition(i);
                break;
            }
        }
    }

    public void setUpStrs(List<String> data){
        items.clear();
        items.addAll(data);
        super.setData(items);
    }
}
