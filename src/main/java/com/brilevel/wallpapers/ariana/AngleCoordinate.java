/*
 * Turns a GradientAngle plus a width and height into the start point (x1, y1) and end point (x2,
 * y2) of a gradient line. Every coordinate starts at zero, so each case sets only the ones that
 * lie on the far edge.
 */
package com.brilevel.wallpapers.ariana;

public class AngleCoordinate {
    float x1;
    float y1;
    float x2;
    float y2;
    public static AngleCoordinate getAngleCoordinate(GradientAngle gradientAngle,float width,float height){

        AngleCoordinate angleCoordinate = new AngleCoordinate();
        // Example: LEFT_BOTTOM_TO_RIGHT_TOP with 200 by 100 gives start (0, 100) and end (200, 0).
        // A null angle throws here when the switch runs.
        switch (gradientAngle){
            case LEFT_TO_RIGHT:
                angleCoordinate.x2 = width;
                break;
            case RIGHT_TO_LEFT:
                angleCoordinate.x1 = width;
                break;
            case TOP_TO_BOTTOM:
                angleCoordinate.y2 = height;
                break;
            case BOTTOM_TO_TOP:
                angleCoordinate.y1 = height;
                break;
            case LEFT_TOP_TO_RIGHT_BOTTOM:
                angleCoordinate.x2 = width;
                angleCoordinate.y2 = height;
                break;
            case RIGHT_BOTTOM_TO_LEFT_TOP:
                angleCoordinate.x1 = width;
                angleCoordinate.y1 = height;
                break;
            case LEFT_BOTTOM_TO_RIGHT_TOP:
                angleCoordinate.x2 = width;
                angleCoordinate.y1= height;
                break;
            case RIGHT_TOP_TO_LEFT_BOTTOM:
                angleCoordinate.x1 = width;
                angleCoordinate.y2 = height;
                break;
        }

        return angleCoordinate;
    }
}
