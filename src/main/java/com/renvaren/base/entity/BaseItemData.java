/*
 * Represents one selectable list entry: a display name, a position index, a selection flag and an
 * arbitrary payload. Static helpers turn a String array into entries indexed by position and back
 * into names. sort orders entries by name, optionally shortest name first.
 */
package com.renvaren.base.entity;

import java.io.Serializable;
import java.util.Arrays;
import java.util.Comparator;

/**
 * 类描述：数据结构
 */
public class BaseItemData implements Cloneable, Serializable {

    private String baseName = null;
    /**
     * -1 means no index was given; the name-and-data constructor leaves it at that value.
     */
    private int baseIndex = -1;
    private boolean baseSelect = false;
    private Object baseData = null;

    public BaseItemData() {
    }

    public BaseItemData(String baseName, int baseIndex) {
        this.baseName = baseName;
        this.baseIndex = baseIndex;
    }

    public BaseItemData(String baseName, int baseIndex, Object baseData) {
        this.baseName = baseName;
        this.baseIndex = baseIndex;
        this.baseData = baseData;
    }

    public BaseItemData(String baseName, Object baseData) {
        this.baseName = baseName;
        this.baseData = baseData;
    }

    public String getBaseName() {
        return baseName;
    }

    public void setBaseName(String baseName) {
        this.baseName = baseName;
    }

    public int getBaseIndex() {
        return baseIndex;
    }

    public void setBaseIndex(int baseIndex) {
        this.baseIndex = baseIndex;
    }

    public boolean isBaseSelect() {
        return baseSelect;
    }

    public void setBaseSelect(boolean baseSelect) {
        this.baseSelect = baseSelect;
    }

    public Object getBaseData() {
        return baseData;
    }

    public void setBaseData(Object baseData) {
        this.baseData = baseData;
    }

    public void changeSelect() {
        this.baseSelect = !this.baseSelect;
    }

    public static void sort(BaseItemData[] itemDatas, final boolean alignment) {

        // Sorts in place; every element and its name must be non-null, because the comparator
        // calls methods on both. With alignment, names of "10", "9" and "2" sort as "2", "9",
        // "10"; without it they sort as "10", "2", "9".
        Arrays.sort(itemDatas, new Comparator<BaseItemData>() {

            @Override
            public int compare(BaseItemData o1, BaseItemData o2) {


                // 按字符长度,再按字符单个大小排序
                if (alignment) {
                    if (o1.getBaseName().length() < o2.getBaseName().length()) {
                        return -1;
                    } else if (o1.getBaseName().length() > o2.getBaseName().length()) {
                        return 1;
                    }
                }

                // 安字符单个大小排序
                return o1.getBaseName().compareTo(o2.getBaseName());

            }

        });
    }

    public static void sort(BaseItemData[] itemDatas) {
        // Pure character-by-character order, so "10" comes before "2".
        sort(itemDatas, false);
    }

    @Override
    public String toString() {
        return "BaseItemData{" +
                "baseName='" + baseName + '\'' +
                ", baseIndex=" + baseIndex +
                ", baseSelect=" + baseSelect +
                ", baseData=" + baseData +
                '}';
    }

    public static BaseItemData[] StringsToItemDatas(String[] mDisplayedValues) {
        // A null array gives null and an empty array gives an empty result; each entry's index is
        // its position in the input.
        if (mDisplayedValues == null) {
            return null;
        }
        BaseItemData[] itemDatas = new BaseItemData[mDisplayedValues.length];
        for (int i = 0; i < mDisplayedValues.length; i++) {
            itemDatas[i] = new BaseItemData(mDisplayedValues[i], i);
        }
        return itemDatas;
    }

    public static String[] ItemDatasToStrings(BaseItemData[] itemDatas) {
        // Keeps only the names. Index, selection flag and data are dropped, so a round trip
        // through StringsToItemDatas renumbers the indices from 0.
        if (itemDatas == null) {
            return null;
        }
        String[] mDisplayedValues = new String[itemDatas.length];
        for (int i = 0; i < mDisplayedValues.length; i++) {
            mDisplayedValues[i] = itemDatas[i].getBaseName();
        }
        return mDisplayedValues;
    }
}
