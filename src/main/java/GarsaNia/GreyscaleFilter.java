package GarsaNia;

import java.awt.image.ColorModel;
import java.awt.image.DirectColorModel;
import java.awt.image.RGBImageFilter;

public class GreyscaleFilter extends RGBImageFilter
{

	private DirectColorModel colourModel;

	public GreyscaleFilter()
	{
		//  The filter doesn't depend on pixel position, so it can
		//  also be applied to index colour models.
		canFilterIndexColorModel = true;
		colourModel = (DirectColorModel)ColorModel.getRGBdefault();
	}

    public int filterRGB(int x, int y, int rgb)
    {
    	int res = 0;

        int alpha = colourModel.getAlpha(rgb);
        int red   = colourModel.getRed(rgb);
        int green = colourModel.getGreen(rgb);
        int blue  = colourModel.getBlue(rgb);

        // Grey level from the brightest channel, clamped to a mid range.
        int v = Math.max(red, Math.max(green, blue));
        // Clamping keeps output between mid and light grey, never black or white.
        if (v < 127) v = 127;
        if (v > 223) v = 223;

        // Example: (10, 200, 50) gives grey 200, (0, 0, 40) gives 127 and white gives 223; alpha
        // is kept unchanged.
        res = (v << 16) | (v << 8) | (v);
        res = (alpha << 24) | res;

		return res;
    }
}
