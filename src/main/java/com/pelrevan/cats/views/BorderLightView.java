/*
 * Animates a glow trail around the view's rectangular border. start builds a clockwise rectangle
 * path and a PathMeasure for it. Each onDraw then stamps 50 copies of a bitmap trailing behind a
 * moving head, each turned to the path's heading. It then advances the head one step and calls
 * invalidate again while mCanPlay is set. pause stops that loop and resume restarts it.
 */
package com.pelrevan.cats.views;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PathMeasure;
import android.util.AttributeSet;
import android.view.View;

import com.pelrevan.cats.R;

//边框流光效果
public class BorderLightView 	extends  View {

    public static final int INVALIDATE_TIMES = 100;
    public Path mAnimPath;
    public PathMeasure mPathMeasure;
    public float mPathLength;
    public double mStep;
    public float mDistance;
    public Paint mPaint;

    public float[] mPos;
    public float[] mTan;
    public Matrix mMatrix;

    public Bitmap mBitmap;
    public int mOffsetX, mOffsetY;

    public boolean mIsInited = false;

    public boolean mCanPlay;

    public BorderLightView(Context context) {
        this(context, null);
    }

    public BorderLightView(Context context, AttributeSet attrs) {
        this(context, attrs, -1 );
    }

    public BorderLightView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

    }


	public void initPathView(int w,int h)
	{
        // 边框画笔
        mPaint = new Paint();
        mPaint.setColor(Color.TRANSPARENT);
        mPaint.setStrokeWidth(0);
        mPaint.setStyle(Paint.Style.STROKE);
        mPaint.setAntiAlias(true);

        // 流带
        mBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.ad_logo);
        mOffsetX = mBitmap.getWidth() / 2;
        mOffsetY = mBitmap.getHeight() / 2;

        // 画出按钮内部路径
        mAnimPath = new Path();
        // The path starts at the origin and runs clockwise along the top, right, bottom and left
        // edges.
        mAnimPath.lineTo(w, 0);
        mAnimPath.lineTo(w, h);
        mAnimPath.lineTo(0, h);
        mAnimPath.lineTo(0, 0);
        mAnimPath.close();

        // 帮助类
        mPathMeasure = new PathMeasure(mAnimPath, true);
        mPathLength = mPathMeasure.getLength();
        // One lap takes 100 frames; for a 200×100 view the length is 600, so the head moves 6 px
        // per frame.
        mStep = mPathLength / INVALIDATE_TIMES;
        mDistance = 0;

        mPos = new float[2];
        mTan = new float[2];
        mMatrix = new Matrix();
    }

    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (getHeight() <= 0)
        {
            return;
        }
        // Both are null until initPathView runs, so nothing is drawn before start.
        if (mAnimPath != null && mPaint != null)
        {
            update(canvas);
        }
    }


    private void update(Canvas canvas) {
        // 绘制底色
        canvas.drawPath(mAnimPath, mPaint);

        // 绘制不断运动的点
        for (int i = 0 ; i < 50 ; i++ ){

            // Each copy sits 2 steps behind the previous one; in the 600 px example copies are 12
            // px apart and the trail spans 588 px.
            int pos = (int) (mDistance - i * 2 * mStep);
            // The trail reaches back at most 98 steps, under one lap, so adding the length once
            // suffices.
            if ( pos < 0){
                pos = (int) (pos + mPathLength);
            }

            mPathMeasure.getPosTan(pos, mPos, mTan);

            // Order matters: centring before rotating turns the image about its own middle, and
            // the final translate moves it onto the path point.
            mMatrix.reset();

            // 表示 当前点上面的流带的偏移
            mMatrix.postTranslate(-mOffsetX, -mOffsetY);

            // 获取角度
            float degrees = (float) ((Math.atan2(mTan[1], mTan[0]) * 180) / Math.PI);
            mMatrix.postRotate(degrees);

            // 通过mPos来确定bitmap的位置
            mMatrix.postTranslate(mPos[0], mPos[1]);

            // Past i = 25 the alpha clamps to 0, so the last 24 copies are drawn invisibly.
            Paint ptemp = new Paint();
            // The head is fully opaque and each later image is 10 less, down to transparent.
            ptemp.setAlpha(Math.max(0, 255 - i * 10));

            // 添加图片
            canvas.drawBitmap(mBitmap, mMatrix, ptemp);
        }

        // 定义一个移动距离
        mDistance += mStep;
        if (mDistance >= mPathLength) {
            mDistance = 0;
        }
        if (mCanPlay){
            invalidate();
        }

    }

    public void pause()
    {
        mCanPlay = false;
    }
    public void resume()
    {
        mCanPlay = true;
        invalidate();
    }
    public void start(int w, int h)
    {
        initPathView(w, h);

        mDistance = 0;
        mIsInited = false;
        mCanPlay = true;

        invalidate();
    }

}
