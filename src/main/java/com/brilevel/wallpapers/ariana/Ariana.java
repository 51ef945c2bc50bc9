/*
 * Builds linear gradients from a color array, either as a rectangle drawable or as the text shader
 * of a TextView. The shorter overloads fill in a default diagonal angle and evenly spaced stops,
 * then call the full form. AngleCoordinate turns the angle and a size into the gradient's end
 * points.
 */
package com.brilevel.wallpapers.ariana;

import android.graphics.LinearGradient;
import android.graphics.Shader;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.PaintDrawable;
import android.graphics.drawable.ShapeDrawable;
import android.graphics.drawable.shapes.RectShape;
import android.text.TextPaint;
import android.widget.TextView;

public class Ariana {
    public static Drawable drawable(int[] colors,float[] stops,GradientAngle gradientAngle){
        ShapeDrawable.ShaderFactory shaderFactory = new ShapeDrawable.ShaderFactory() {
            @Override
            public Shader resize(int width, int height) {
                // The shader is built from the width and height passed to resize, so the gradient
                // spans the whole rectangle at that size.
                AngleCoordinate coordinate = AngleCoordinate.getAngleCoordinate(gradientAngle,width,height);
                LinearGradient linearGradient = new LinearGradient(
                        coordinate.x1,coordinate.y1,
                        coordinate.x2,coordinate.y2,
                        colors,
                        stops,
                        Shader.TileMode.REPEAT);
                return linearGradient;
            }
        };
        PaintDrawable paintDrawable = new PaintDrawable();
        paintDrawable.setShape(new RectShape());
        paintDrawable.setShaderFactory(shaderFactory);
        return paintDrawable;
    }

    public static Drawable drawable(int[] colors,float[] stops){
        return drawable(colors,stops,GradientAngle.LEFT_TOP_TO_RIGHT_BOTTOM);
    }

    public static  Drawable drawable(int[] colors,GradientAngle gradientAngle){

        // Spreads the stops evenly from 0 to 1, so four colors give 0, 1/3, 2/3 and 1. The last
        // stop is then set to exactly 1.0, which also covers a single color, where 0/0 gives NaN.
        // An empty array throws when the last stop is set.
        float[] stops = new float[colors.length];

        for (int i = 0; i< stops.length; i++){
            stops[i] = (i*1.0f)/(stops.length-1);
        }
        stops[stops.length-1] = 1.0f;

        return drawable(colors,stops,gradientAngle);
    }

    public static Drawable drawable(int[] colors){
        return drawable(colors,GradientAngle.LEFT_TOP_TO_RIGHT_BOTTOM);
    }

    /**
     * Reads the view's current width and height, so before layout both are zero and the start and
     * end points coincide.
     */
    public static void setGradient(TextView textView,int[] colors,float[] stops,GradientAngle gradientAngle){
        AngleCoordinate coordinate = AngleCoordinate.getAngleCoordinate(gradientAngle ,textView.getWidth(),textView.getHeight());
        LinearGradient linearGradient  = new LinearGradient(
                coordinate.x1,coordinate.y1,
                coordinate.x2,coordinate.y2,
                colors,
                stops,
                Shader.TileMode.REPEAT);
        textView.invalidate();
        TextPaint paint = textView.getPaint();
        paint.setShader(linearGradient);


    }

    public static void setGradient(TextView textView,int[] colors,GradientAngle gradientAngle){

        float[] stops = new float[colors.length];

        for (int i = 0; i< stops.length; i++){
            stops[i] = (i*1.0f)/(stops.length-1);
        }
        stops[stops.length-1] = 1.0f;

        setGradient(textView,colors,stops,gradientAngle);
    }

    public static void setGradient(TextView textView,int[] colors,float[] stops){
        // Text defaults to a bottom-left to top-right diagonal, unlike the top-left to
        // bottom-right default used for drawables.
        setGradient(textView,colors,stops,GradientAngle.LEFT_BOTTOM_TO_RIGHT_TOP);
    }

    public static void setGradient(TextView textView,int[] colors){
        setGradient(textView,colors,GradientAngle.LEFT_BOTTOM_TO_RIGHT_TOP);
    }






}
