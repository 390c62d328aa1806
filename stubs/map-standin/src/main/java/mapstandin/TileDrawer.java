// Stand-in for the map tile servers: draws a 256x256 tile from its coordinates in the Web Mercator
// tile grid (zoom z, column x, row y): a street-map or satellite-like ground colour, a grid of
// latitude/longitude lines at a spacing that suits the zoom, and the tile's name and corner position.
package mapstandin;

import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.Font;
import java.awt.Graphics2D;
import java.awt.RenderingHints;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.UncheckedIOException;

import javax.imageio.ImageIO;

final class TileDrawer {
	private TileDrawer() {
	}

	/** Longitude of the west edge of column x at zoom z. */
	static double lon(int x, int z) {
		return x / Math.pow(2, z) * 360.0 - 180.0;
	}

	/** Latitude of the north edge of row y at zoom z. */
	static double lat(int y, int z) {
		double n = Math.PI - 2.0 * Math.PI * y / Math.pow(2, z);
		return Math.toDegrees(Math.atan(Math.sinh(n)));
	}

	static byte[] draw(int z, int x, int y, boolean aerial) {
		int count = 1 << z;
		if (z < 0 || z > 22 || x < 0 || y < 0 || x >= count || y >= count)
			throw new IllegalArgumentException("tile " + z + "/" + x + "/" + y);
		BufferedImage img = new BufferedImage(256, 256, BufferedImage.TYPE_INT_RGB);
		Graphics2D g = img.createGraphics();
		g.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);
		// the ground: shade varies with the position so neighbouring tiles differ
		int shade = ((x * 7 + y * 13) & 15) * 2;
		g.setColor(aerial ? new Color(40 + shade, 70 + shade, 40) : new Color(236 - shade, 232 - shade / 2, 220));
		g.fillRect(0, 0, 256, 256);
		double west = lon(x, z), east = lon(x + 1, z), north = lat(y, z), south = lat(y + 1, z);
		// graticule lines every step degrees
		double step = 90.0;
		while (step > (east - west) / 2)
			step /= 2;
		g.setColor(aerial ? new Color(160, 200, 160) : new Color(150, 170, 210));
		g.setStroke(new BasicStroke(1f));
		for (double l = Math.ceil(west / step) * step; l < east; l += step) {
			int px = (int) ((l - west) / (east - west) * 256);
			g.drawLine(px, 0, px, 255);
		}
		double mercN = mercY(north), mercS = mercY(south);
		for (double l = Math.ceil(south / step) * step; l < north; l += step) {
			int py = (int) ((mercN - mercY(l)) / (mercN - mercS) * 256);
			g.drawLine(0, py, 255, py);
		}
		g.setColor(aerial ? new Color(90, 110, 90) : new Color(200, 200, 190));
		g.drawRect(0, 0, 255, 255);
		g.setColor(aerial ? Color.WHITE : new Color(60, 60, 60));
		g.setFont(new Font(Font.SANS_SERIF, Font.BOLD, 14));
		g.drawString(z + "/" + x + "/" + y, 8, 20);
		g.setFont(new Font(Font.SANS_SERIF, Font.PLAIN, 11));
		g.drawString(String.format("%.4f, %.4f", north, west), 8, 36);
		g.dispose();
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		try {
			ImageIO.write(img, "png", out);
		} catch (IOException e) {
			throw new UncheckedIOException(e);
		}
		return out.toByteArray();
	}

	private static double mercY(double lat) {
		double r = Math.toRadians(lat);
		return Math.log(Math.tan(r) + 1.0 / Math.cos(r));
	}
}
