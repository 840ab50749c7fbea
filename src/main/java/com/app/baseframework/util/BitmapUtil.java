/*
 * Converts images between Bitmap, Drawable, byte array and stream forms, and loads or compresses
 * them so they fit a target width, the screen size or a kilobyte limit. Most loaders decode twice:
 * a first pass with inJustDecodeBounds set fills only the stored width and height into the
 * options, a helper turns those into an inSampleSize, and a second pass decodes the pixels at that
 * reduced scale. The kilobyte-based methods instead re-encode as JPEG at falling quality until the
 * encoded bytes fit, then decode the result or write it to a file. Most members are static and
 * none share state; a few conversion and compress methods are instance methods.
 */
package com.app.baseframework.util;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.view.WindowManager;

import com.networkbench.agent.impl.instrumentation.NBSBitmapFactoryInstrumentation;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

public class BitmapUtil {

	public static Drawable convertBitmap2Drawable(Bitmap bitmap) {
		BitmapDrawable bd = new BitmapDrawable(bitmap);
		return bd;
	}

	public static Bitmap convertDrawable2Bitmap(Drawable drawable) {
		// The cast throws ClassCastException for any Drawable that is not a BitmapDrawable, such
		// as a shape or vector drawable.
		BitmapDrawable bd = (BitmapDrawable) drawable;
		return bd.getBitmap();
	}

	public static byte[] convertBitmap2Bytes(Bitmap bitmap) {
		ByteArrayOutputStream baos = new ByteArrayOutputStream();
		// PNG is lossless, so the quality argument of 100 has no effect on the output here.
		bitmap.compress(Bitmap.CompressFormat.PNG, 100, baos);
		return baos.toByteArray();
	}

	public static Bitmap convertBytes2Bitmap(byte[] bs) {
		// An empty array returns null without decoding; a null array throws NullPointerException
		// at the length check.
		if (bs.length != 0) {
			return NBSBitmapFactoryInstrumentation.decodeByteArray(bs, 0, bs.length);
		}
		return null;
	}

	public static InputStream convertBitmap2IS(Bitmap bitmap) {
		ByteArrayOutputStream baos = new ByteArrayOutputStream();
		// Encodes as JPEG at full quality, so any alpha channel is dropped, unlike the instance
		// overload below, which writes PNG.
		bitmap.compress(Bitmap.CompressFormat.JPEG, 100, baos);
		return new ByteArrayInputStream(baos.toByteArray());
	}

	public InputStream convertBitmap2IS(Bitmap bitmap, int quality) {
		ByteArrayOutputStream baos = new ByteArrayOutputStream();
		bitmap.compress(Bitmap.CompressFormat.PNG, quality, baos);
		return new ByteArrayInputStream(baos.toByteArray());
	}

	public Bitmap convertIS2Bitmap(InputStream is) {
		return NBSBitmapFactoryInstrumentation.decodeStream(is);
	}

	public InputStream convertDrawable2IS(Drawable drawable) {
		Bitmap bitmap = convertDrawable2Bitmap(drawable);
		// Goes through the static JPEG overload, so the stream holds JPEG bytes even when the
		// drawable had transparency.
		return convertBitmap2IS(bitmap);
	}

	public Drawable convertIS2Drawable(InputStream is) {
		Bitmap bitmap = convertIS2Bitmap(is);
		return convertBitmap2Drawable(bitmap);
	}

	/**
	 * 获取适宜的位图参数
	 * 
	 * @param imgWidth
	 *            图片本来的大小
	 * @param reqWidth
	 *            期望的大小
	 * @return BitmapFactory.Options对象
	 */
	private static BitmapFactory.Options getSuitableImageOptions(int imgWidth,
			int reqWidth) {
		BitmapFactory.Options opts = new BitmapFactory.Options();
		// A reqWidth of zero or less falls back to 400; for example, a 1600-pixel-wide image gives
		// 1600 / 400 = 4. An image narrower than the request gives 0, which the decoder treats
		// like 1 (no subsampling).
		int sampleSize = (imgWidth / (reqWidth <= 0 ? 400 : reqWidth));
		opts.inJustDecodeBounds = false;
		opts.inSampleSize = sampleSize;
		return opts;
	}

	/**
	 * 获取适宜的位图
	 * 
	 * @param ctx
	 *            上下文对象
	 * @param imgPath
	 *            图片所处路径
	 * @param reqWidth
	 *            期望的图片宽度
	 * @return Bitmap对象
	 */
	public static Bitmap getBitmap(Context ctx, String imgPath, int reqWidth) {
		if (!FileUtil.isFileExist(imgPath)) {
			return null;
		}
		BitmapFactory.Options opts = new BitmapFactory.Options();
		opts.inJustDecodeBounds = true;
		// Bounds-only pass: no pixels are allocated; it only fills outWidth, needed by the next
		// line.
		NBSBitmapFactoryInstrumentation.decodeFile(imgPath, opts);
		// Replaces the bounds options with a fresh object whose inJustDecodeBounds is false, so
		// the next decode returns real pixels.
		opts = getSuitableImageOptions(opts.outWidth, reqWidth);

		if (opts != null) {
			return NBSBitmapFactoryInstrumentation.decodeFile(imgPath, opts);
		}
		return null;
	}

	/**
	 * 获取适宜的位图
	 * 
	 * @param ctx
	 *            上下文对象
	 * @param resourceId
	 *            资源ID
	 * @param reqWidth
	 *            期望的图片宽度
	 * @return Bitmap对象
	 */
	public static Bitmap getBitmap(Context ctx, int resourceId, int reqWidth) {
		BitmapFactory.Options opts = new BitmapFactory.Options();
		opts.inJustDecodeBounds = true;
		// Same two-pass scheme as the file overload, reading the resource's bounds first and then
		// decoding it scaled by width only.
		NBSBitmapFactoryInstrumentation.decodeResource(ctx.getResources(), resourceId, opts);
		opts = getSuitableImageOptions(opts.outWidth, reqWidth);
		if (opts != null) {
			return NBSBitmapFactoryInstrumentation.decodeResource(ctx.getResources(), resourceId,
					opts);
		}
		return null;
	}

	/**
	 * 获取适宜的位图
	 * 
	 * @param ctx
	 *            上下文
	 * @param url
	 *            路径
	 * @return 返回对应的图片
	 */
	public static Bitmap getBitmap(Context ctx, String url) {
		FileUtil.isFileExist(url);
		// Scales against the screen size through getFixOptions; a file that cannot be decoded is
		// deleted by getBitmapFromFile.
		return getBitmapFromFile(url, ctx);
	}

	/**
	 * 获取适宜的位图
	 * 
	 * @param ctx
	 *            上下文
	 * @param id
	 *            资源ID
	 * @return 返回对应的图片
	 */
	public static Bitmap getBitmap(Context ctx, int id) {
		return getBitmapFromResource(id, ctx);
	}

	/**
	 * 按质量压缩，返回压缩后的bitmap对象<br/>
	 * 
	 * @param bitmap
	 * @param maxKB
	 *            最多的压缩到多少k
	 * 
	 * @return bitmap
	 */
	public static Bitmap compressFactory(Bitmap bitmap, int maxKB) {
		ByteArrayOutputStream baos = new ByteArrayOutputStream();

		int quality = 100; // 初始压缩质量

		/**
		 * 用baos保存bitmap，后面用inputStream生成真正的Bitmap对象
		 */
		bitmap.compress(Bitmap.CompressFormat.JPEG, 100, baos);
		// The size is compared in whole kilobytes using integer division, so with maxKB 100 an
		// encoding of 102,399 bytes (99 KB after truncation) already passes.
		while (baos.toByteArray().length / 1024 > maxKB) {
			baos.reset();// Resets this byte array output stream to be empty.
			quality -= 5;// 每次压缩掉5个百分点
			// Quality runs 100, 95, ..., 5, 0; only after 0 has been tried and is still too large
			// does it drop below zero, and the last attempt is made at quality 1 with the loop
			// then ending whatever the size.
			if (quality < 0) {
				bitmap.compress(Bitmap.CompressFormat.JPEG, 1, baos);
				break;
			}
			bitmap.compress(Bitmap.CompressFormat.JPEG, quality, baos);
		}
		ByteArrayInputStream isBm = new ByteArrayInputStream(baos.toByteArray());
		// The image is decoded back from the compressed JPEG bytes, so the returned Bitmap carries
		// the compression artefacts but not a smaller pixel size.
		return NBSBitmapFactoryInstrumentation.decodeStream(isBm, null, null);
	}

	/**
	 * 按文件大小估算采样因子，解码得到压缩后的Bitmap对象
	 * 
	 * @param filePath
	 *            文件路径
	 * @param maxKB
	 *            期望的大小(k)
	 * @return bitmap对象
	 */
	public static Bitmap compressFactory(String filePath, int maxKB) {

		/**
		 * 首先计算出，需要以什么因子进行采样，即：结果图像是原始图像的几分之一
		 */
		BitmapFactory.Options options = new BitmapFactory.Options();
		// The sample factor grows with how many times the file exceeds the limit, plus one; a 900
		// KB file with maxKB 200 gives 900 / 200 + 1 = 5. A maxKB of 0 throws ArithmeticException
		// from the long division.
		options.inSampleSize = (int) (FileUtil.getFileSize(filePath) / 1024L / maxKB) + 1;// 这样就能获取到，需要采样的因子
		return NBSBitmapFactoryInstrumentation.decodeFile(filePath, options);
	}

	public void compressAndGenImage(Bitmap image, String outPath, int maxKB)
			throws IOException {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		int quality = 100;
		/**
		 * 用out保存bitmap压缩后的数据，最后写入文件
		 */
		image.compress(Bitmap.CompressFormat.JPEG, 100, out);
		// Same whole-kilobyte test as compressFactory, but the encoded bytes are written to
		// outPath instead of being decoded.
		while (out.toByteArray().length / 1024 > maxKB) {
			out.reset();// Resets this byte array output stream to be empty.
			/**
			 * 逐步降低压缩质量，质量越低步长越小
			 */
			if (quality > 10) {
				quality -= 10;
			} else if (quality > 5) {
				quality -= 5;
			} else if (quality > 1) {
				quality -= 1;
			} else {
				// The stream was reset above, so the image must be encoded once more before
				// breaking or the file would be empty.
				image.compress(Bitmap.CompressFormat.JPEG, quality, out);
				break;
			}
			image.compress(Bitmap.CompressFormat.JPEG, quality, out);
		}

		/**
		 * 将压缩后的图像写入文件
		 */
		FileOutputStream fos = new FileOutputStream(outPath);
		try {
			fos.write(out.toByteArray());
			fos.flush();
		} finally {
			// The stream is closed even when write or flush throws; the IOException still reaches
			// the caller.
			fos.close();
		}
	}

	/**
	 * 按照宽高压缩，返回经过压缩后的bitmap对象。 使用bitmapFactory的Options来缩放图片
	 * 
	 * @param reqWidth
	 *            新对象的宽
	 * @param reqHeight
	 *            新对象的高
	 * @param maxKB
	 *            最多压缩到多少k
	 * @param file
	 *            文件路径
	 * @return bitmap对象
	 */
	public static Bitmap compressFactory(int reqWidth, int reqHeight,
			int maxKB, String file) {
		final BitmapFactory.Options options = new BitmapFactory.Options();
		// 只读取图片尺寸，不加载到内存
		options.inJustDecodeBounds = true;
		NBSBitmapFactoryInstrumentation.decodeFile(file, options);

		// 计算压缩比例，取大数
		int inSampleSize = Math.max(options.outWidth / reqWidth,
				options.outHeight / reqHeight);
		// A result of 0 means the image is already smaller than requested on both axes, so the
		// default sample size is kept.
		if (inSampleSize > 0) {
			options.inSampleSize = inSampleSize;
		}
		/**
		 * RGB_565用两个字节表示一个像素，比ARGB_8888节省一半内存，但会损失图像质量。
		 */
		options.inJustDecodeBounds = false;
		options.inPreferredConfig = Bitmap.Config.RGB_565;

		// The scaled decode is then re-encoded by the quality loop of compressFactory(Bitmap, int)
		// to meet maxKB.
		return compressFactory(NBSBitmapFactoryInstrumentation.decodeFile(file, options), maxKB);
	}

	/**
	 * 获取适宜的位图参数
	 * 
	 * @param context
	 *            上下文对象
	 * @param filePath
	 *            源文件地址
	 * @return BitmapFactory.Options对象
	 */
	private static BitmapFactory.Options getFixOptions(Context context,
			String filePath) {
		BitmapFactory.Options opts = new BitmapFactory.Options();
		opts.inJustDecodeBounds = true;
		NBSBitmapFactoryInstrumentation.decodeFile(filePath, opts);
		int h = opts.outHeight;
		int w = opts.outWidth;

		int sampleSize = 1;
		WindowManager wm = (WindowManager) context
				.getSystemService(Context.WINDOW_SERVICE);

		int phoneH = wm.getDefaultDisplay().getHeight();

		// Integer ratios of image size to display size; a 2160x3840 image on a 1080x1920 display
		// gives 2 and 2.
		int wRatio = w / wm.getDefaultDisplay().getWidth();
		int hRatio = h / phoneH;

		/**
		 * 计算缩放比例，返回较大的那个比例
		 */
		if (wRatio >= hRatio && wRatio >= 1) {
			sampleSize = wRatio;
		} else if (hRatio >= wRatio && hRatio >= 1) {
			sampleSize = hRatio;
		}
		opts.inJustDecodeBounds = false;
		opts.inSampleSize = sampleSize;
		opts.inPreferredConfig = Bitmap.Config.RGB_565;// 这样做可以节省一半的内存
		return opts;
	}

	/**
	 * @param context
	 * @param resourceId
	 * @return 适应屏幕比例的Options
	 */
	private static BitmapFactory.Options getFixOptions(Context context,
			int resourceId) {
		BitmapFactory.Options opts = new BitmapFactory.Options();
		opts.inJustDecodeBounds = true;
		// Same screen-fit calculation as the file overload, with the bounds read from a resource
		// instead of a path.
		NBSBitmapFactoryInstrumentation.decodeResource(context.getResources(), resourceId, opts);
		int h = opts.outHeight;
		int w = opts.outWidth;

		int sampleSize = 1;
		WindowManager wm = (WindowManager) context
				.getSystemService(Context.WINDOW_SERVICE);

		int phoneH = wm.getDefaultDisplay().getHeight();

		int wRatio = w / wm.getDefaultDisplay().getWidth();
		int hRatio = h / phoneH;

		/**
		 * 计算缩放比例，返回较大的那个比例
		 */
		if (wRatio >= hRatio && wRatio >= 1) {
			sampleSize = wRatio;
		} else if (hRatio >= wRatio && hRatio >= 1) {
			sampleSize = hRatio;
		}
		opts.inJustDecodeBounds = false;
		opts.inSampleSize = sampleSize;
		opts.inPreferredConfig = Bitmap.Config.RGB_565;// 这样做可以节省一半的内存
		return opts;
	}

	/**
	 * 按照屏幕尺寸比例，获取适宜的Bitmap对象
	 * 
	 * @param filePath
	 * @param context
	 * @return Bitmap
	 */
	private static Bitmap getBitmapFromFile(String filePath, Context context) {
		File file = FileUtil.getFile(filePath);
		if (null != file && file.exists()) {
			// getFixOptions decodes the file's bounds first, so the file is read twice in total.
			Bitmap bitmap = NBSBitmapFactoryInstrumentation.decodeFile(filePath,
					getFixOptions(context, filePath));

			// A null result means the decoder could not read the file; that file is then deleted,
			// so later calls for the same path return null straight away.
			if (bitmap != null) {
				return bitmap;
			} else {
				// 无法解码的文件直接删除
				file.delete();
			}
		}
		return null;
	}

	private static Bitmap getBitmapFromResource(int resourceId, Context context) {
		BitmapFactory.Options opt = getFixOptions(context, resourceId);
		return NBSBitmapFactoryInstrumentation.decodeResource(context.getResources(), resourceId,
				opt);
	}

	public static Drawable onGetResourceByName(Context context, String source) {
		Resources resources = context.getResources();
		// Only the text before the first dot is used as the drawable name, so "icon.png" looks up
		// "icon".
		int identifier = resources.getIdentifier(source.split("\\.")[0],
				"drawable", context.getPackageName());
		// getIdentifier returns 0 when no drawable with that name exists in the app's package,
		// which leads to null.
		if (identifier > 0) {
			return resources.getDrawable(identifier);
		}
		return null;
	}

	public static Bitmap onGetResourceByNameWithBitmap(Context context,
			String source) {
		Resources resources = context.getResources();
		int identifier = resources.getIdentifier(source.split("\\.")[0],
				"drawable", context.getPackageName());
		if (identifier > 0) {
			return NBSBitmapFactoryInstrumentation.decodeResource(resources, identifier);
		}
		return null;

	}

	/***
	 * 将图片保存到本地
	 * 
	 * @param bitmap
	 * @param photoName
	 * @param filePath
	 */
	public static void saveImageToLocal(Bitmap bitmap, String photoName,
			String filePath) {
		try {
			File file = FileUtil.getFile(filePath, photoName);
			// createNewFile makes the file if it is missing; the second exists check skips writing
			// when creation failed.
			if (!file.exists()) {
				file.createNewFile();
			}

			if (file.exists()) {
				FileOutputStream out = null;
				try {
					out = new FileOutputStream(file.getAbsolutePath());
					// Format is chosen by substring, with ".png" tested first, so "a.png.jpg" is
					// saved as PNG and "a.jpeg", which lacks ".jpg", also falls back to PNG.
					if (photoName.contains(".png")) {
						bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
					} else if (photoName.contains(".jpg")) {
						bitmap.compress(Bitmap.CompressFormat.JPEG, 100, out);
					} else {// 未说明图像类型则默认为png
						bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
					}
				} catch (FileNotFoundException e) {
				} finally {
					if (out != null) {
						try {
							out.flush();
							out.close();
						} catch (IOException e) {
						}
					}
				}

			}
		} catch (Exception e) {
			// Every failure, including a null bitmap or path, is only printed; the caller gets no
			// signal that nothing was saved.
			e.printStackTrace();
		}
	}

	/**
	 * 获取适宜的位图(注意，该方法生产的Bitmap可以不需要精确去符合所给的宽、高)
	 * 
	 * @param ctx
	 *            上下文对象
	 * @param imgPath
	 *            图片所处路径
	 * @param reqWidth
	 *            期望的图片宽度
	 * @param reqHeight
	 *            期望的图片高度
	 * @return Bitmap对象
	 */
	public static Bitmap getBitmap(Context ctx, String imgPath, int reqWidth,
			int reqHeight) {
		if (!FileUtil.isFileExist(imgPath)) {
			return null;
		}
		BitmapFactory.Options opts = new BitmapFactory.Options();
		opts.inJustDecodeBounds = true;
		NBSBitmapFactoryInstrumentation.decodeFile(imgPath, opts);
		// Uses ceiling-based factors on both axes and keeps the larger, so the result may be
		// somewhat smaller than the requested width and height.
		opts = getSuitableImageOptions(opts.outWidth, reqWidth, opts.outHeight,
				reqHeight);

		if (opts != null) {
			return NBSBitmapFactoryInstrumentation.decodeFile(imgPath, opts);
		}
		return null;
	}

	/**
	 * 获取适宜的位图参数(注意：允许图片精度低)
	 * 
	 * @param imgWidth
	 *            图片本来的宽度
	 * @param reqWidth
	 *            期望的宽度
	 * @param imgHeight
	 *            图片本来的高度
	 * @param reqHeight
	 *            期望的高度
	 * @return BitmapFactory.Options对象
	 */
	private static BitmapFactory.Options getSuitableImageOptions(int imgWidth,
			int reqWidth, int imgHeight, int reqHeight) {
		BitmapFactory.Options opts = new BitmapFactory.Options();
		opts.inJustDecodeBounds = false;
		int widthSampleSize = getSampleSize(imgWidth, reqWidth);
		int heightSampleSize = getSampleSize(imgHeight, reqHeight);
		// For 1000x800 requested at 300x300, the factors are ceil(3.33) = 4 and ceil(2.67) = 3, so
		// 4 is used.
		opts.inSampleSize = widthSampleSize > heightSampleSize ? widthSampleSize : heightSampleSize;
		return opts;
	}

	/**
	 * @param imgWidth
	 *            图片原始尺寸
	 * @param reqWidth
	 *            期望尺寸
	 * @return 应该获取的图片比例尺
	 */
	public static int getSampleSize(int imgWidth, int reqWidth) {
		// 期望尺寸为负数时比例为1
		int numerator = reqWidth < 0 ? reqWidth : imgWidth;
		// With a negative request the numerator equals the denominator, so the ratio is exactly 1;
		// for example, -1 / -1 gives 1. A zero request divides by 0.0, giving infinity, which
		// intValue turns into Integer.MAX_VALUE.
		Double imgBe = new Integer(numerator).doubleValue()
				/ new Integer(reqWidth).doubleValue();
		// Rounds up, so any image larger than the request is shrunk at least to it; 1001 / 500
		// gives ceil(2.002) = 3.
		return new Double(Math.ceil(imgBe)).intValue();
	}

}
