/*
 * A TextView with helpers for marquee scrolling, appending images and building styled text from a
 * list of maps. Image appends wrap a resource id or a file path in an HTML img tag and parse it
 * with one of two image getters. Each getter turns the src back into a drawable sized to its
 * intrinsic bounds. Both list helpers use getSpannableStringFromList, which joins each map's
 * string and styles it by the keys present; one helper replaces the text, the other appends.
 */
package com.app.baseframework.view.textview;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.Html;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;
import android.text.style.RelativeSizeSpan;
import android.text.style.StrikethroughSpan;
import android.text.style.UnderlineSpan;
import android.util.AttributeSet;
import android.widget.TextView;

import java.util.HashMap;
import java.util.List;

public class CustomTextView extends TextView {
	/**
	 * Parses the img src as an int resource id, matching tags built by appendPicture(int). A
	 * non-numeric src makes parseInt throw NumberFormatException.
	 */
	private Html.ImageGetter imgGetterFromRes = new Html.ImageGetter() {

		@Override
		public Drawable getDrawable(String source) {
			int id = Integer.parseInt(source);
			Drawable d = getResources().getDrawable(id);
			d.setBounds(0, 0, d.getIntrinsicWidth(), d.getIntrinsicHeight()); // 设置边界
			return d;
		}
	};
	/**
	 * Treats the img src as a file path. It returns null both when decoding throws and when
	 * createFromPath returns null, so setBounds is never called on null.
	 */
	private Html.ImageGetter imgGetterFromFile = new Html.ImageGetter() {

		@Override
		public Drawable getDrawable(String source) {
			Drawable d;
			try {
				d = Drawable.createFromPath(source);
			} catch (Exception e) {
				return null;

			}
			if (d == null) {
				return null;
			}
			d.setBounds(0, 0, d.getIntrinsicWidth(), d.getIntrinsicHeight()); // 设置边界
			return d;
		}
	};

	public CustomTextView(Context context) {
		super(context);
	}

	public CustomTextView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	public CustomTextView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	/**
	 * 设置文字无限滚动显示
	 */
	public void setMarqueeForever() {
		// A marquee needs single-line text and a focusable view. A repeat limit of -1 makes it
		// repeat without end.
		setEllipsize(TextUtils.TruncateAt.MARQUEE);
		setSingleLine(true);
		setFocusable(true);
		setFocusableInTouchMode(true);
		this.setMarqueeRepeatLimit(-1);
	}

	/**
	 * 设置文字滚动显示<br>
	 * 0次为根本不滚动，-1为无限滚动<br>
	 * 设置跑马灯滚动次数
	 */
	public void setMarquee(int numberOfTimes) {
		setEllipsize(TextUtils.TruncateAt.MARQUEE);
		setSingleLine(true);
		setFocusable(true);
		setFocusableInTouchMode(true);
		// Same setup as setMarqueeForever, except the caller chooses the repeat limit.
		this.setMarqueeRepeatLimit(numberOfTimes);
	}

	/**
	 * 在文字内容末尾添加图片
	 */
	public void appendPicture(int resId) {
		// For resId 123 this builds <img src='123'/>, which imgGetterFromRes parses back to 123.
		String imageText = "<img src='" + resId + "'/>";
		Spanned span = Html.fromHtml(imageText, imgGetterFromRes, null);
		append(span);
	}

	/**
	 * 在文字内容末尾添加图片
	 */
	public void appendPicture(String path) {
		// The path becomes the src that imgGetterFromFile loads.
		String imageText = "<img src='" + path + "'/>";
		Spanned span = Html.fromHtml(imageText, imgGetterFromFile, null);
		append(span);
	}

	/**
	 * Keys read from each map. For DELETE and UNDERLINE only the key's presence matters; their
	 * values are never read.
	 */
	public static final String RICHTEXT_STRING = "string";
	public static final String RICHTEXT_COLOR = "color";
	public static final String RICHTEXT_SIZE = "size";
	public static final String RICHTEXT_RSIZE = "relativesize";
	public static final String RICHTEXT_DELETE = "delete";
	public static final String RICHTEXT_UNDERLINE = "underline";

	/**
	 * 设置文字内容及文字的颜色，字号等
	 * 示例：<pre>
	 HashMap<String, Object> text1 = new HashMap<String, Object>();

	 text1.put(CustomTextView.RICHTEXT_STRING, "早安，");
	 text1.put(CustomTextView.RICHTEXT_SIZE, 22);
	 text1.put(CustomTextView.RICHTEXT_COLOR, 0xff666666);
	 list.add(text1);

	 HashMap<String, Object> text2 = new HashMap<String, Object>();
	 text2.put(CustomTextView.RICHTEXT_STRING, "美貌的异次元");
	 text2.put(CustomTextView.RICHTEXT_COLOR, 0xffff6666);
	 text2.put(CustomTextView.RICHTEXT_DELETE, null);
	 list.add(text2);

	 HashMap<String, Object> text3 = new HashMap<String, Object>();
	 text3.put(CustomTextView.RICHTEXT_STRING, "女士！");
	 text3.put(CustomTextView.RICHTEXT_RSIZE, 1.25f);
	 text3.put(CustomTextView.RICHTEXT_COLOR, 0xff333333);
	 text3.put(CustomTextView.RICHTEXT_UNDERLINE, null);
	 list.add(text3);
	 </pre> 以上示例最终文字内容为：<br/>
	 早安，美貌的异次元女士！<br/>
	 其中各段文字颜色及特点分别对应：灰色/22号字、红色/删除线、黑色/1.25倍字号/下划线<br/>
	 *
	 * 注意：参数"string"的值必须为String类型，其他可空，但有则必须是相应类型，
	 * color为int类型时应为色值，如示例中的0xffffffff，
	 * size为int型时给字号，relativesize为float型时为倍数
	 */
	public void setSpannableStringFromList(List<HashMap<String, Object>> list) {
		// Replaces any existing text, while appendSpannableStringFromList keeps it.
		setText(getSpannableStringFromList(list));
	}

	/**
	 * 在文字内容末尾添加文字
	 * 用法参照setSpannableStringFromList()
	 */
	public void appendSpannableStringFromList(
			List<HashMap<String, Object>> list) {
		append(getSpannableStringFromList(list));
	}

	/**
	 * 用法参照setSpannableStringFromList()
	 */
	private SpannableStringBuilder getSpannableStringFromList(
			List<HashMap<String, Object>> list) {
		SpannableStringBuilder builder = new SpannableStringBuilder("");
		// num is the builder's length so far, which is the start offset of the current segment.
		for (int i = 0, num = 0; i < list.size(); i++) {
			HashMap<String, Object> map = list.get(i);
			// Maps without the string key are skipped entirely, even if they carry style keys.
			if (map.containsKey(RICHTEXT_STRING)) {
				String text = (String) map.get(RICHTEXT_STRING);
				builder.append(text);
				// In the doc example, 早安， (3 chars) spans 0–3, 美貌的异次元 (6) spans 3–9 and 女士！ (3)
				// spans 9–12.
				int startLength = num;
				int editLength = text.length();
				// Exclusive-exclusive flags keep text appended later, such as the next segment,
				// from taking on this segment's style.
				if (map.containsKey(RICHTEXT_COLOR)) {
					// Unboxing needs an Integer. A Long throws ClassCastException, and a null
					// value throws NullPointerException.
					int color = (Integer) map.get(RICHTEXT_COLOR);
					builder.setSpan(new ForegroundColorSpan(color), startLength,
							startLength + editLength,
							Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);// 设置指定位置颜色
				}
				if (map.containsKey(RICHTEXT_SIZE)) {
					// AbsoluteSizeSpan with one argument treats the size as pixels.
					int size = (Integer) map.get(RICHTEXT_SIZE);
					builder.setSpan(new AbsoluteSizeSpan(size), startLength,
							startLength + editLength,
							Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);// 设置指定位置字号
				}
				if (map.containsKey(RICHTEXT_RSIZE)) {
					// The value must be a Float: 1.25f works, but a Double such as 1.25 fails the
					// cast.
					float rsize = (Float) map.get(RICHTEXT_RSIZE);
					builder.setSpan(new RelativeSizeSpan(rsize), startLength,
							startLength + editLength,
							Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);// 设置指定位置相对字号
				}
				// The key alone turns on strikethrough; its value, null in the doc example, is
				// ignored.
				if (map.containsKey(RICHTEXT_DELETE)) {
					builder.setSpan(new StrikethroughSpan(), startLength,
							startLength + editLength,
							Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);// 设置指定位置删除线
				}
				if (map.containsKey(RICHTEXT_UNDERLINE)) {
					builder.setSpan(new UnderlineSpan(), startLength,
							startLength + editLength,
							Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);// 设置指定位置下划线
				}
				// num grows only for maps that add text, so offsets stay aligned with the
				// builder's content.
				num += editLength;
			}
		}
		return builder;
	}
}
