/*
 * Plays an animated GIF stored as a raw resource. Construction reads the resource id from the
 * first attribute of the GIFView styleable and decodes the whole stream into a Movie once. Each
 * onDraw then picks a frame from the time elapsed since the first draw and schedules the next
 * draw. mMovieStart is shared across all draws, so playback loops from the moment the view first
 * drew.
 */
package com.wp.common.ui.views;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Movie;
import android.os.SystemClock;
import android.util.AttributeSet;
import android.widget.ImageView;

import com.norneto.xiuyixiu.R;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * 播放gif图形动态图片的控件
 */
public class GifShowView extends ImageView {
    /**
     * 形图电影对象
     */
    private Movie mMovie;
    /**
     * 电影的开始时间
     */
    private long mMovieStart;

    public GifShowView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs);
    }

    public GifShowView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(context, attrs);
    }

    /**
     * 初始化，读取要显示的图片文件
     *
     * @param context
     *            上下文
     * @param attributeSet
     *            XML配置属性
     */
    private void init(Context context, AttributeSet attributeSet) {
        // Starting state: no movie, and a start time of 0, which onDraw reads as "not started
        // yet".
        mMovie = null;
        mMovieStart = 0;

        //获取XML配置属性，如果找到图片文件，则读取。
        TypedArray array = context.obtainStyledAttributes(attributeSet, R.styleable.GIFView);
        InputStream inputStream = null;
        try {
            // Index 0 with a default of 0: when no resource is given, nothing is read and mMovie
            // stays null.
            int resId = array.getResourceId(0, 0);
            if (resId > 0) {
                inputStream = context.getResources().openRawResource(resId);
                byte[] buffer = new byte[1024];
                int readBytes = 0;
                ByteArrayOutputStream outputStream = new ByteArrayOutputStream(1024);
                // Copies 1 KB chunks until read returns a non-positive count, so the whole
                // resource ends up in memory before decoding.
                while ((readBytes = inputStream.read(buffer)) > 0) {
                    outputStream.write(buffer, 0, readBytes);// 读入到缓冲区
                }
                byte[] data = outputStream.toByteArray();
                // Movie.decodeByteArray returns null for data it cannot decode; onDraw then draws
                // nothing.
                mMovie = Movie.decodeByteArray(data, 0, data.length);
            }
        } catch (Exception e) {
        } finally {
            if (inputStream != null) {
                try {
                    inputStream.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
            // Recycled in finally, so the TypedArray is released even when reading throws.
            array.recycle();
        }
    }

    /**
     * 描绘该控件
     *
     * @param canvas
     *            画布
     */
    @Override
    protected void onDraw(Canvas canvas) {
        long nowTime = SystemClock.uptimeMillis();
        // The first draw stamps the start time; every later frame is measured from it.
        if (mMovieStart == 0) {
            mMovieStart = nowTime;
        }
        if (mMovie != null) {
            //获得gif电影的总时间，当总时间为0时，设置总时间为1秒
            int duration = mMovie.duration();
            // A duration of 0 would make the modulo below divide by zero, so a 1-second cycle is
            // used instead.
            if (duration == 0) {
                duration = 1000;
            }
            //设置电影当前播放的时间
            int relTime = (int) ((nowTime - mMovieStart) % duration);
            mMovie.setTime(relTime);
            //将当前帧画到画布中，画的帧的位置为画布的(0, 0)
            mMovie.draw(canvas, 0, 0);
            //通知进行重新描绘
            invalidate();
        }
    }
}
