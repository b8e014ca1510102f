/*
 * Scales ARGB images with an area-averaging filter, and scales integer sizes by a percent or
 * against a 320 px reference. resize reads every pixel of the source and maps each destination
 * column and row onto a span of source coordinates, counted in sixteenths of a pixel. It averages
 * the source pixels that span covers, weighting each by how much of it lies inside the span. The
 * result is a new image with alpha.
 */
package unnamed;

import javax.microedition.lcdui.Image;

/**
 * Image and size helpers shared by the banners, the map and the game canvas.
 */
public final class ImageUtil {

    /**
     * this function is used for scaling image.
     */
    public static Image resize(Image img, int nw, int nh) {
        // Pixels come as 0xAARRGGBB ints, row after row, so pixel (x, y) sits at x + y * width.
        int rgb[] = new int[img.getHeight() * img.getWidth()];
        img.getRGB(rgb, 0, img.getWidth(), 0, 0, img.getWidth(), img.getHeight());

        int newbuf[] = new int[nw * nh];

        int ow = img.getWidth();
        //precalculate i positions from new_buffer
        int itab[] = new int[nw + 1];
        for (int i = 0; i <= nw; i++) {
            // Span edges in sixteenths of a source pixel: for ow 4 and nw 2 the table is 0, 32,
            // 64, so destination column 0 covers source columns 0 and 1.
            itab[i] = ((i * ow) << 4) / nw;
        }
        //precalc weights tables.
        int wj0[] = new int[nw];
        int wj1[] = new int[nw];
        for (int i = 0; i < nw; i++) {
            // The first and last source column's share of the span; a span ending exactly on a
            // pixel edge gives its last column a weight of 0.
            wj0[i] = 16 - itab[i] % 16; //weight0
            wj1[i] = itab[i + 1] % 16; //weight1
        }
        int oh = img.getHeight();
        //precalc j positions from new buffer
        int jtab[] = new int[nh + 1];
        for (int j = 0; j <= nh; j++) {
            jtab[j] = ((j * oh) << 4) / nh;
        }
        // Interpolate using neighbouring pixels
        for (int j = 0; j < nh; j++) {
            int fj0 = jtab[j];
            int fj1 = jtab[j + 1];
            // shift off decimal part
            int floor_j = fj0 >>> 4;
            int ceil_j = fj1 >>> 4;
            int modj0 = 16 - fj0 % 16;
            int modj1 = fj1 % 16;
            for (int i = 0; i < nw; i++) {
                int fi0 = itab[i];
                int fi1 = itab[i + 1];
                int floor_i = fi0 >>> 4;
                int ceil_i = fi1 >>> 4;
                int weightSum = 0;
                int alphaSum = 0;
                int af = 0;
                int rf = 0;
                int gf = 0;
                int bf = 0;

                // sum values
                for (int y = floor_j; y <= ceil_j; y++) {
                    int val2 = 16;
                    if (floor_j == ceil_j) {
                        val2 = fj1 - fj0;
                    } else if (y == floor_j) {
                        val2 = modj0;
                    } else if (y == ceil_j) {
                        val2 = modj1;
                    }
                    if (val2 == 0) {
                        continue;
                    }
                    // sample x values
                    for (int x = floor_i; x <= ceil_i; x++) {
                        int val1 = 16;
                        // When the span lies inside one source pixel, as when enlarging, the
                        // weight is the span's own width, e.g. 8 for ow 2 and nw 4.
                        if (floor_i == ceil_i) {
                            val1 = fi1 - fi0;
                        } else if (x == floor_i) {
                            val1 = wj0[i];
                        } else if (x == ceil_i) {
                            val1 = wj1[i];
                        }
                        // Skipping zero weights, here and for rows, keeps ceil_i or ceil_j from
                        // being read when it equals ow or oh at the last column or row.
                        if (val1 == 0) {
                            continue;
                        }
                        int val3 = val1 * val2;
                        weightSum += val3;
                        int pixel = rgb[x + y * img.getWidth()];
                        int alpha = pixel >>> 24;
                        // A transparent sample still counts in weightSum, so it lowers the
                        // averaged alpha, but it adds no colour.
                        if (alpha == 0) {
                            continue;
                        }
                        int weighted = alpha * val3;
                        alphaSum += weighted;
                        int r0 = pixel >>> 16 & 0xFF;
                        int g0 = pixel >>> 8 & 0xFF;
                        int b0 = pixel & 0xFF;
                        rf += weighted * r0;
                        gf += weighted * g0;
                        bf += weighted * b0;
                    }
                }

                if (alphaSum > 0) {
                    // Colour is divided by the alpha-weighted sum, so half-transparent neighbours
                    // do not darken it. A span with no visible pixel stays 0, fully transparent
                    // black.
                    af = alphaSum / weightSum;
                    rf /= alphaSum;
                    gf /= alphaSum;
                    bf /= alphaSum;
                }
                newbuf[i + j * nw] = af << 24 | rf << 16 | gf << 8 | bf;
            }
        }
        return Image.createRGBImage(newbuf, nw, nh, true);

    }

    public static int percent(int number, int percent) {
        // Truncating integer percent, e.g. percent(240, 15) = 36. Multiplying first keeps
        // precision.
        return number * percent / 100;
    }

    /**
     * A margin given for a 320 px reference size, scaled to size, e.g. computeMargin(320, 10) = 10
     * and computeMargin(240, 10) = 7.
     */
    public static int computeMargin(int size, int margin) {
        return size * margin / 320;
    }
}
