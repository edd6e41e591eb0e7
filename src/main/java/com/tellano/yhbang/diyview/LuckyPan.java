/*
 * A worker thread calls step() and draw() about every 30 ms while mStart holds and the view is
 * attached. step advances mAngle, the start angle of sector 0, and rewrites every LotteryInfo
 * start angle. mLock guards the angle, target, list and surface flag, and draw() holds it for a
 * whole frame, so a frame never mixes old and new state. Detaching ends the loop, and attaching
 * again restarts it if the spin is still on.
 */
package com.tellano.yhbang.diyview;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PorterDuff;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import com.tellano.yhbang.model.LotteryInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * 抽奖转盘：每个奖项一个扇区，画出奖品图片和名称，指针在正上方。
 * luckyStart开始匀速转动；luckyEnd(prizeId)后逐渐减速，停在该奖项扇区的正中对准指针。
 * 转动的计算在自己的线程里进行，只在Surface可用时才绘制。
 * 每一步都把各扇区当前的起始角度（度，0为右方、顺时针）写回LotteryInfo.setStartAngle。
 */
public class LuckyPan extends SurfaceView implements SurfaceHolder.Callback, Runnable {

	/** 指针所在的角度：正上方 */
	private static final float POINTER = 270f;
	/**
	 * Free spin moves 20 degrees per step, and deceleration never moves faster than that.
	 */
	private static final float SPEED = 20f;
	private static final int[] COLORS = { 0xFFFFC300, 0xFFF17E01 };

	private volatile List<LotteryInfo> mInfos = new ArrayList<LotteryInfo>();
	private float mAngle;
	/** 停止时mAngle要到达的值，小于0表示还没要求停止 */
	private float mTarget = -1;
	private volatile boolean mStart;
	private volatile boolean mShouldEnd;
	private boolean mSurfaceReady;
	private volatile boolean mDetached;
	private Thread mThread;
	private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final Object mLock = new Object();

	public LuckyPan(Context context) {
		this(context, null);
	}

	public LuckyPan(Context context, AttributeSet attrs) {
		super(context, attrs);
		getHolder().addCallback(this);
		mPaint.setTextSize(14 * getResources().getDisplayMetrics().scaledDensity);
	}

	public void updateLotteryList(List<LotteryInfo> list) {
		synchronized (mLock) {
			// Copying shields the sectors from later edits to the caller's list; the LotteryInfo
			// objects themselves are shared.
			mInfos = new ArrayList<LotteryInfo>(list);
			updateStartAngles();
		}
		draw();
	}

	/** 正在转（包括减速阶段） */
	public boolean isStart() {
		return mStart;
	}

	/** 已经要求停止 */
	public boolean isShouldEnd() {
		return mShouldEnd;
	}

	/** 从第index个奖项对准指针的位置开始转动 */
	public void luckyStart(int index) {
		synchronized (mLock) {
			// Example with 6 prizes: index 0 gives 270 - 30 = 240, so sector 0 spans 240 to 300
			// with its middle under the pointer.
			mAngle = normalize(centerAngle(index));
			mTarget = -1;
			mShouldEnd = false;
			mStart = true;
			updateStartAngles();
		}
		startThread();
	}

	private void startThread() {
		if (mStart && !mDetached && (mThread == null || !mThread.isAlive())) {
			mThread = new Thread(this, "LuckyPan");
			mThread.setDaemon(true);
			mThread.start();
		}
	}

	@Override
	protected void onAttachedToWindow() {
		super.onAttachedToWindow();
		mDetached = false;
		startThread();
	}

	@Override
	protected void onDetachedFromWindow() {
		mDetached = true;
		super.onDetachedFromWindow();
	}

	/** 减速并停在id为prizeId的奖项上；没有这个奖项时就地减速停下 */
	public void luckyEnd(String prizeId) {
		synchronized (mLock) {
			if (!mStart) {
				return;
			}
			mShouldEnd = true;
			int index = -1;
			for (int i = 0; i < mInfos.size(); i++) {
				if (prizeId != null && prizeId.equals(mInfos.get(i).getLotteryId())) {
					// Without a break, the last matching prize wins if ids repeat.
					index = i;
				}
			}
			// 至少再转两圈，保证减速过程不短于当前速度
			float target = index < 0 ? mAngle : centerAngle(index);
			// Example: mAngle 100 and target 240 become a target of 960, leaving 860 degrees to
			// turn; with no match, the target ends exactly two turns on, at mAngle+720.
			while (target < mAngle + 720) {
				target += 360;
			}
			mTarget = target;
		}
	}

	/** 第index个扇区正中对准指针时的mAngle */
	private float centerAngle(int index) {
		int n = Math.max(1, mInfos.size());
		return POINTER - (index + 0.5f) * 360f / n;
	}

	private static float normalize(float angle) {
		return ((angle % 360) + 360) % 360;
	}

	private void step() {
		synchronized (mLock) {
			if (!mStart) {
				return;
			}
			if (mTarget < 0) {
				mAngle = normalize(mAngle + SPEED);
			} else {
				float rest = mTarget - mAngle;
				// Each step covers 5% of what remains, capped at 20 and floored at 0.5 so the
				// approach finishes: with 860 left it moves 20, with 200 left it moves 10.
				float speed = Math.min(SPEED, Math.max(0.5f, rest * 0.05f));
				if (speed >= rest) {
					// Once speed reaches or passes the remaining angle, mAngle snaps to the target
					// reduced into 0 to 360, so 960 becomes 240, and the spin stops.
					mAngle = normalize(mTarget);
					mTarget = -1;
					mStart = false;
				} else {
					mAngle += speed;
				}
			}
			updateStartAngles();
		}
	}

	private void updateStartAngles() {
		float sweep = 360f / Math.max(1, mInfos.size());
		for (int i = 0; i < mInfos.size(); i++) {
			mInfos.get(i).setStartAngle(normalize(mAngle + i * sweep));
		}
	}

	@Override
	public void run() {
		while (mStart && !mDetached) {
			step();
			draw();
			try {
				Thread.sleep(30);
			} catch (InterruptedException e) {
				return;
			}
		}
		// A final frame shows the resting position after the loop ends; an interrupt skips it.
		draw();
	}

	/** 只在Surface可用时画一帧 */
	private void draw() {
		synchronized (mLock) {
			SurfaceHolder holder = getHolder();
			if (!mSurfaceReady || !holder.getSurface().isValid()) {
				return;
			}
			Canvas canvas = holder.lockCanvas();
			if (canvas == null) {
				return;
			}
			try {
				drawPan(canvas);
			} finally {
				holder.unlockCanvasAndPost(canvas);
			}
		}
	}

	private void drawPan(Canvas canvas) {
		canvas.drawColor(Color.TRANSPARENT, PorterDuff.Mode.CLEAR);
		float cx = getWidth() / 2f, cy = getHeight() / 2f;
		float radius = Math.min(cx, cy) - getPaddingLeft();
		RectF oval = new RectF(cx - radius, cy - radius, cx + radius, cy + radius);
		int n = mInfos.size();
		float sweep = 360f / Math.max(1, n);
		for (int i = 0; i < n; i++) {
			LotteryInfo info = mInfos.get(i);
			float start = mAngle + i * sweep;
			mPaint.setColor(COLORS[i % 2]);
			canvas.drawArc(oval, start, sweep, true, mPaint);
			// 名称沿扇区外沿书写
			Path path = new Path();
			path.addArc(oval, start, sweep);
			mPaint.setColor(Color.WHITE);
			String name = info.getLotteryName() == null ? "" : info.getLotteryName();
			float textWidth = mPaint.measureText(name);
			float arc = (float) (Math.PI * 2 * radius * sweep / 360);
			// hOffset centers the name along the arc, which is about 314 px for radius 300 and 6
			// sectors; the positive vOffset pulls the text inside the rim.
			canvas.drawTextOnPath(name, path, (arc - textWidth) / 2, mPaint.getTextSize() * 1.5f, mPaint);
			// 图片放在扇区中线上、半径一半处
			Bitmap bitmap = info.getImgBitmap();
			if (bitmap != null) {
				double mid = Math.toRadians(start + sweep / 2);
				float size = radius / 4;
				// Canvas angles run clockwise with y pointing down, so the cos and sin of the mid
				// angle give the point directly.
				float x = cx + (float) (radius / 2 * Math.cos(mid));
				float y = cy + (float) (radius / 2 * Math.sin(mid));
				canvas.drawBitmap(bitmap, null, new RectF(x - size / 2, y - size / 2, x + size / 2, y + size / 2), null);
			}
		}
	}

	@Override
	public void surfaceCreated(SurfaceHolder holder) {
		synchronized (mLock) {
			mSurfaceReady = true;
		}
		draw();
	}

	@Override
	public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
		draw();
	}

	@Override
	public void surfaceDestroyed(SurfaceHolder holder) {
		synchronized (mLock) {
			// Clearing the flag under the lock means a frame in progress finishes before
			// surfaceDestroyed returns, and no later draw touches the surface.
			mSurfaceReady = false;
		}
	}
}
