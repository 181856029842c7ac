package com.quavidex.csound.functionmusic.util;

import java.util.ArrayList;
import java.util.List;

/**
 * EQ curves of the EQ page, one per entry of eq_text, each with ten band values in bar steps
 * (0 to 24, 12 is 0 dB). Curve 0 is the user's custom curve; the last one is the flat curve that
 * reset loads.
 */
public class AlgorithmUtil {
    private static AlgorithmUtil mAlgorithmUtil;

    public final int[][] EQ = {
            {12, 12, 12, 12, 12, 12, 12, 12, 12, 12},//自定义
            {15, 14, 13, 12, 14, 16, 16, 14, 13, 12},//流行
            {18, 16, 14, 11, 10, 11, 14, 16, 17, 18},//摇滚
            {16, 15, 13, 14, 11, 11, 12, 14, 15, 16},//爵士
            {17, 16, 15, 14, 12, 12, 13, 15, 16, 17},//古典
            {9, 10, 12, 15, 17, 17, 15, 13, 11, 10},//人声
            {20, 18, 16, 14, 12, 12, 12, 12, 12, 12},//低音
            {12, 12, 12, 12, 12, 12, 12, 12, 12, 12},//标准
    };

    public static synchronized AlgorithmUtil getInstance() {
        if (mAlgorithmUtil == null) {
            mAlgorithmUtil = new AlgorithmUtil();
        }
        return mAlgorithmUtil;
    }

    /**
     * A copy of curve index, so the caller can change it without changing the curve.
     */
    public List<Integer> getEqList(int index) {
        List<Integer> list = new ArrayList<>();
        for (int value : EQ[index]) {
            list.add(value);
        }
        return list;
    }

    /**
     * Copies curve index into the custom curve.
     */
    public void setCustom(int index) {
        System.arraycopy(EQ[index], 0, EQ[0], 0, EQ[0].length);
    }

    /**
     * Sets one band of the custom curve.
     */
    public void setItemCustom(int band, int value) {
        EQ[0][band] = value;
    }
}
