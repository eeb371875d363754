/*
 * Computes display bounds for an image inside a target box while keeping the image's aspect ratio,
 * returned as {width, height}.
 */
package com.renvaren.base.utils;

/**
 * 缩放控制范围;
 *
 */
public class ZoomRangeUtils {
	/**
	 * Fits the image inside the box but never enlarges it. Example: 2000x1000 into 1000x1000 has
	 * ratio 2 > 1, so the width fills and the result is {1000, 500}. A 400x200 image is returned
	 * as is.
	 */
	public static double[] zoomMin(double img_w, double img_h, double new_w, double new_h) {
		double bl_ok = new_w / new_h;
		double bl_test = img_w / img_h;
		double minw, minh; // 最小边界;
		if (bl_test > bl_ok) { // 宽度偏大，w充满;
			if (img_w > new_w) {
				minw = new_w;
				minh = (new_w * img_h) / img_w;
			} else {
				minw = img_w;
				minh = img_h;
			}
		} else {
			if (img_h > new_h) {
				minh = new_h;
				minw = (new_h * img_w) / img_h;
			} else {
				minw = img_w;
				minh = img_h;
			}
		}
		return new double[]{minw,minh};
	}

	/**
	 * Scales up or down until one side meets the box. Example: 200x100 into 1000x1000 gives {1000,
	 * 500}.
	 */
	public static double[] zoomMax(double img_w, double img_h, double new_w, double new_h) {
		double bl_ok = new_w / new_h;
		double bl_test = img_w / img_h;
		double minw, minh; // 缩放后的边界;
		if (bl_test > bl_ok) { // 宽度偏大，w充满;
			minw = new_w;
			minh = (new_w * img_h) / img_w;
		} else if(bl_test<bl_ok){
			minh = new_h;
			minw = (new_h * img_w) / img_h;
		}else{
			minw = new_w;
			minh = new_h;
		}
		return new double[]{minw,minh};
	}
}
