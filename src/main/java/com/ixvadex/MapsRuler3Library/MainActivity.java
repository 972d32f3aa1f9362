package com.ixvadex.MapsRuler3Library;

public class MainActivity {

    public static int convertDegreesToMicroDegrees(double degrees) {
        return (int) (degrees * 1E6);
    }

    public static double convertMicroDegreesToDegrees(int microDegrees) {
        return microDegrees / 1E6;
    }
}
