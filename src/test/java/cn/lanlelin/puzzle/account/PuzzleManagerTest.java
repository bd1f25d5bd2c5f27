package cn.lanlelin.puzzle.account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

import cn.lanlelin.puzzle.model.PuzzleImageDebrisInfo;

/**
 * The board's rules: a picture cut into 3x4 tiles, each tile in place at its own row-major index;
 * a shuffle keeps every tile once and leaves at most two of them in place.
 */
@RunWith(RobolectricTestRunner.class)
public class PuzzleManagerTest {

    private static int inPlace(List<PuzzleImageDebrisInfo> tiles) {
        int n = 0;
        for (int i = 0; i < tiles.size(); i++) {
            if (tiles.get(i).isCorrectPosition(i)) {
                n++;
            }
        }
        return n;
    }

    @Test
    public void aPictureIsCutIntoTwelveTilesInReadingOrder() {
        List<PuzzleImageDebrisInfo> tiles = PuzzleManager.getInstance().splitIntoDebris(Bitmap.createBitmap(300, 400, Bitmap.Config.ARGB_8888), 3, 4);
        assertEquals(12, tiles.size());
        assertEquals(12, inPlace(tiles));
        assertEquals(100, tiles.get(4).getBitmap().getWidth());
        assertEquals(100, tiles.get(4).getBitmap().getHeight());
    }

    @Test
    public void aShuffleLeavesAtMostTwoTilesInPlace() {
        for (int round = 0; round < 30; round++) {
            List<PuzzleImageDebrisInfo> tiles = PuzzleManager.getInstance().splitIntoDebris(Bitmap.createBitmap(300, 400, Bitmap.Config.ARGB_8888), 3, 4);
            PuzzleManager.getInstance().shuffleDebris(tiles);
            assertTrue(inPlace(tiles) <= 2);
            // still one tile for each place: the shuffle lost or doubled none
            for (int place = 0; place < 12; place++) {
                int owners = 0;
                for (PuzzleImageDebrisInfo tile : tiles) {
                    owners += tile.isCorrectPosition(place) ? 1 : 0;
                }
                assertEquals(1, owners);
            }
        }
    }
}
