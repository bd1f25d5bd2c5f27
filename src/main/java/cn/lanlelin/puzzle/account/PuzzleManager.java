/*
 * Keeps one in-memory catalogue of puzzles and their levels, fetched through PuzzleApi, and caches
 * each level's image on disk while reporting progress through loading events. loadPuzzles fills
 * puzzleList, drops puzzles without levels, moves the default puzzle to the front, starts one
 * image fetch per level and then sets currentPuzzle. getCurrentPuzzle, getFirstUnclearedLevel and
 * the puzzle-switching methods work on that shared state, so they have nothing to return until a
 * load has succeeded. Level images are found by the name from buildImageName; loadLevelBitmap
 * reads one back for splitIntoDebris, which cuts it into numbered pieces that shuffleDebris
 * reorders so that few stay in place.
 */
package cn.lanlelin.puzzle.account;

import android.graphics.Bitmap;
import android.text.TextUtils;

import cn.lanlelin.puzzle.api.PuzzleApi;
import cn.lanlelin.puzzle.model.PuzzleImageDebrisInfo;
import cn.lanlelin.puzzle.model.PuzzleInfoVo;
import cn.lanlelin.puzzle.model.PuzzleLevelInfoVo;
import cn.lanlelin.quicklibrary.custom.app.AppGlobals;
import cn.lanlelin.quicklibrary.custom.base.SafeHandler;
import cn.lanlelin.quicklibrary.custom.http.AdCallback;
import cn.lanlelin.quicklibrary.custom.http.ResponseBean;
import cn.lanlelin.quicklibrary.http.HttpRequest;
import cn.lanlelin.quicklibrary.util2.FileUtils;
import cn.lanlelin.quicklibrary.util2.ToastUtils;
import cn.lanlelin.quicklibrary.image.ImageUtils;
import cn.lanlelin.quicklibrary.util2.StringEncoder;
import cn.lanlelin.quicklibrary.tools.thread.TaskExecutor;
import cn.brirelin.pubstar.R;
import cn.brirelin.pubstar.data.constant.LoadingAction;
import cn.brirelin.pubstar.data.model.AppResponseDto;
import cn.brirelin.pubstar.util.AppActions;
import cn.brirelin.pubstar.util.AppDataManager;
import cn.brirelin.pubstar.util.EventPoster;
import cn.brirelin.pubstar.util.PrefsUtil;

import com.misano.library.utils.CollectionUtils;

import java.io.File;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;

/**
 * Singleton, so every caller shares puzzleList, currentPuzzle and the loading flag.
 */
public class PuzzleManager {

    /**
     * volatile so the double-checked locking in getInstance hands other threads a fully
     * constructed object.
     */
    private static volatile PuzzleManager instance;

    private PuzzleManager() {
    }

    /**
     * The outer check skips locking once the instance exists; the inner check stops two threads
     * that both saw null from each building one.
     */
    public static PuzzleManager getInstance() {
        if (instance == null) {
            synchronized (PuzzleManager.class) {
                if (instance == null) {
                    instance = new PuzzleManager();
                }
            }
        }
        return instance;
    }

    /**
     * Null until loadPuzzles succeeds; its order drives toPreviousPuzzle and toNextPuzzle, with
     * the default puzzle moved to index 0.
     */
    private List<PuzzleInfoVo> puzzleList;
    private PuzzleInfoVo currentPuzzle = null;//当前要操作的拼图这里缓存，减少对puzzleList的操作

    /**
     * True from the start of loadPuzzles until its request reports success or failure.
     */
    private boolean loading;

    /**
     * Every path through the success callback posts one ACTION_PUZZLE_INFO success event, even for
     * an empty response, so the loading count still advances; the failure callback posts none.
     */
    public void loadPuzzles() {
        loading = true;
        PuzzleApi.loadPuzzleInfo(AppGlobals.getAppContext(), new AdCallback() {
            @Override
            public void onSuccess(Object o) {
                loading = false;
                if (o == null) {
                    EventPoster.postLoadingSuccessOneEvent(LoadingAction.ACTION_PUZZLE_INFO.getName());
                    return;
                }
                AppResponseDto<List<PuzzleInfoVo>> response = (AppResponseDto<List<PuzzleInfoVo>>) o;
                if (response == null ||
                        response.data == null) {
                    EventPoster.postLoadingSuccessOneEvent(LoadingAction.ACTION_PUZZLE_INFO.getName());
                    return;
                }
                List<PuzzleInfoVo> puzzleList = response.data;

                //过滤掉list为空的
                Iterator<PuzzleInfoVo> iterator = puzzleList.iterator();
                // Removing through the iterator avoids the ConcurrentModificationException that
                // removing from the list inside a for-each would throw.
                while (iterator.hasNext()) {
                    PuzzleInfoVo vo = iterator.next();
                    if (CollectionUtils.isEmpty(vo.getList())) {// 关卡列表为空   不要
                        iterator.remove();
                    }
                }
                PuzzleManager.this.puzzleList = puzzleList;


                // After filtering, this is the sum of level counts; puzzles with 4 and 6 levels
                // give 10. downloadLevelImage answers each level with one ACTION_PUZZLE_IMAGE
                // event, whether it finds, downloads or fails to get the image, so the count can
                // reach this total.
                int totalNum = 0;
                for (PuzzleInfoVo vo : puzzleList) {
                    if (CollectionUtils.isEmpty(vo.getList())) {
                        continue;
                    }
                    totalNum += vo.getList().size();
                }

                EventPoster.postLoadingTotalNumIncreaseEvent(LoadingAction.ACTION_PUZZLE_IMAGE, totalNum);


                PuzzleInfoVo defaultPuzzle = null;
                //下载所有拼图各关卡的图片，并找出默认拼图
                for (PuzzleInfoVo vo : puzzleList) {
                    // Matched against getDefaultPuzzleId before the empty-list skip; if several
                    // puzzles match, the last one wins.
                    if (vo.getId() == AppDataManager.getInstance().getDefaultPuzzleId()) {
                        defaultPuzzle = vo;
                    }
                    if (CollectionUtils.isEmpty(vo.getList())) {
                        continue;
                    }
                    int puzzleId = vo.getId();
                    for (PuzzleLevelInfoVo infoVo : vo.getList()) {
                        downloadLevelImage(puzzleId, infoVo);
                    }
                }
                // Moves the default puzzle to the front: with ids [A, B, C] and default C the list
                // becomes [C, A, B].
                if (defaultPuzzle != null) {
                    puzzleList.remove(defaultPuzzle);
                    puzzleList.add(0, defaultPuzzle);
                }
                // resolveCurrentPuzzle returns the earlier selection object when one is already
                // set, so a reload does not change it.
                currentPuzzle = resolveCurrentPuzzle();
                EventPoster.postLoadingSuccessOneEvent(LoadingAction.ACTION_PUZZLE_INFO.getName());
            }

            @Override
            public void onFailure(ResponseBean bean) {
                loading = false;
            }
        });
    }

    /**
     * Uses the cached file when it exists and decodes; otherwise it downloads the image and saves
     * it under the same name.
     */
    private void downloadLevelImage(int puzzleId, PuzzleLevelInfoVo infoVo) {
        if (infoVo == null) {
            EventPoster.postLoadingSuccessOneEvent(LoadingAction.ACTION_PUZZLE_IMAGE.getName());
            return;
        }
        String imagePath = buildImageName(puzzleId, infoVo);
        // The image name is looked up through PrefsUtil.getUserScopedValue and the result is used
        // as the file path.
        String imagePathAbsolute = PrefsUtil.getUserScopedValue(AppGlobals.getAppContext(), imagePath);
        //检测是否保存了该图片
        if (FileUtils.fileExists(imagePathAbsolute)) {
            // A cached file that fails to decode falls through to a fresh download.
            Bitmap bitmap = ImageUtils.decodeFile(imagePathAbsolute);
            if (bitmap != null) {
                EventPoster.postLoadingSuccessOneEvent(LoadingAction.ACTION_PUZZLE_IMAGE.getName());
                return;
            }
        }
        final String url = infoVo.getImage();
        HttpRequest.Builder.create().setUrl(url).setListener(new AdCallback() {
            @Override
            public void onSuccess(final Object response) {
                // Saving runs on TaskExecutor, so the stream is written on a worker thread rather
                // than inside the callback.
                TaskExecutor.getInstance().execute(new Runnable() {
                    @Override
                    public void run() {
                        // The same image name is passed here, so the path can be read back with
                        // the same lookup right after.
                        AppActions.saveDownloadedFile(AppGlobals.getAppContext(), imagePath, url, (InputStream) response);
                        String downloadPath = PrefsUtil.getUserScopedValue(AppGlobals.getAppContext(), imagePath);
                        if (FileUtils.fileExists(downloadPath)) {
                            Bitmap bitmap = ImageUtils.decodeFile(downloadPath);
                        }
                        // The event is posted whether or not the saved file decodes.
                        EventPoster.postLoadingSuccessOneEvent(LoadingAction.ACTION_PUZZLE_IMAGE.getName());
                    }
                });
            }

            @Override
            public void onFailure(ResponseBean t) {
                // A failed download still posts its event, so the loading count does not stall on
                // one bad URL.
                EventPoster.postLoadingSuccessOneEvent(LoadingAction.ACTION_PUZZLE_IMAGE.getName());
            }
        }).setRequestTag(AppGlobals.getAppContext().toString()).setShowError(false).request();
    }


    /**
     * The name is built from the user's default puzzle id, not one passed in. The level leaves
     * currentPuzzle's list only when a file existed and was deleted; list removal matches by
     * equals.
     */
    public void deleteLevel(PuzzleLevelInfoVo levelInfo) {
        if (levelInfo == null) {
            return;
        }
        String imagePath = buildImageName(AppDataManager.getInstance().getUserDefaultPuzzleId(), levelInfo);
        String imagePathAbsolute = PrefsUtil.getUserScopedValue(AppGlobals.getAppContext(), imagePath);
        //检测是否保存了该图片
        File file = new File(imagePathAbsolute);
        if (file.exists()) {
            file.delete();
            //从列表中删除
            if (currentPuzzle != null &&
                    !CollectionUtils.isEmpty(currentPuzzle.getList())) {
                currentPuzzle.getList().remove(levelInfo);
            }
        }
    }

    /**
     * Resolves lazily, so the first call after a load can still find a puzzle.
     */
    public PuzzleInfoVo getCurrentPuzzle() {
        if (currentPuzzle == null) {
            currentPuzzle = resolveCurrentPuzzle();
        }
        return currentPuzzle;
    }

    /**
     * Reads the field without resolving, so it gives an empty string while nothing is selected.
     */
    public String getCurrentPuzzleName() {
        String name = "";
        if (currentPuzzle != null) {
            name = currentPuzzle.getName();
        }
        return name;
    }

    /**
     * Order of choice: the cached selection, then the puzzle whose id matches the user's default
     * and has levels, then the first puzzle. With ids [2, 7], default 7 gives puzzle 7, default 9
     * gives puzzle 2, and an empty list gives null.
     */
    private PuzzleInfoVo resolveCurrentPuzzle() {
        if (currentPuzzle != null) {
            return currentPuzzle;
        }
        if (CollectionUtils.isEmpty(puzzleList)) {
            return null;
        }
        PuzzleInfoVo defaultPuzzle = null;
        int puzzleId = AppDataManager.getInstance().getUserDefaultPuzzleId();

        for (PuzzleInfoVo vo : puzzleList) {
            if (vo.getId() == puzzleId) {
                if (CollectionUtils.isEmpty(vo.getList())) {
                    continue;
                }
                defaultPuzzle = vo;
                break;
            }
        }
        if (defaultPuzzle == null) {
            defaultPuzzle = CollectionUtils.getItem(puzzleList, 0);
        }
        return defaultPuzzle;
    }

    /**
     * Re-resolves when the selection is missing or has no levels; the second check returns null if
     * that still leaves no levels.
     */
    public PuzzleLevelInfoVo getFirstUnclearedLevel() {
        if (currentPuzzle == null ||
                CollectionUtils.isEmpty(currentPuzzle.getList())) {
            currentPuzzle = resolveCurrentPuzzle();
        }
        if (currentPuzzle == null || CollectionUtils.isEmpty(currentPuzzle.getList())) {
            return null;
        }
        // Sorts the shared level list in place by levelNum, so other holders of that list also see
        // it sorted.
        Collections.sort(currentPuzzle.getList(), new java.util.Comparator<PuzzleLevelInfoVo>() {
            @Override
            public int compare(PuzzleLevelInfoVo o1, PuzzleLevelInfoVo o2) {
                return Integer.compare(o1.getLevelNum(), o2.getLevelNum());
            }
        });

        //默认是排序完按顺序中的第一个
        PuzzleLevelInfoVo resultVo = currentPuzzle.getList().get(0);
        // For levels 3, 1, 2 with level 1 cleared, the result is level 2; when all are cleared,
        // the lowest-numbered level is returned.
        for (PuzzleLevelInfoVo vo : currentPuzzle.getList()) {
            if (!vo.isCleared()) {
                resultVo = vo;
                break;
            }
        }
        return resultVo;
    }

    public String buildImageName(int puzzleId, PuzzleLevelInfoVo vo) {
        // Puzzle 3, level 2 gives "C3L2_" plus a hash of the image URL joined with the level
        // number, so a changed URL yields a new name and an old cached file is not reused.
        return String.format("C%sL%s_%s", puzzleId, vo.getLevelNum(), StringEncoder.hash(vo.getImage() + vo.getLevelNum()));
    }

    /**
     * Null when the level has no image URL, the file is absent, or decoding fails.
     */
    public Bitmap loadLevelBitmap(int puzzleId, PuzzleLevelInfoVo lvl) {
        if (lvl == null || TextUtils.isEmpty(lvl.getImage())) {
            return null;
        }
        String imagePath = buildImageName(puzzleId, lvl);
        imagePath = PrefsUtil.getUserScopedValue(AppGlobals.getAppContext(), imagePath);
        Bitmap resultBitmap = null;
        if (FileUtils.fileExists(imagePath)) {
            resultBitmap = ImageUtils.decodeFile(imagePath);
        }
        return resultBitmap;
    }

    /**
     * countColumns and countRows must be positive, or the division throws ArithmeticException.
     * Integer division drops leftover pixels: 1000x800 into 3 columns and 2 rows gives 333x400
     * pieces, and pixel column 999 is never used. Sequences run row by row from 1, so row 2,
     * column 3 gets 3*1+3 = 6 of 6.
     */
    public List<PuzzleImageDebrisInfo> splitIntoDebris(Bitmap sourceBitmap, int countColumns, int countRows) {
        List<PuzzleImageDebrisInfo> result = new ArrayList<>();
        if (sourceBitmap == null) {
            return result;
        }

        int total = countColumns * countRows;
        int itemWidth = sourceBitmap.getWidth() / countColumns;
        int itemHeight = sourceBitmap.getHeight() / countRows;

        for (int i = 1; i <= countRows; i++) {
            for (int j = 1; j <= countColumns; j++) {
                Bitmap b = Bitmap.createBitmap(sourceBitmap,
                        (j - 1) * itemWidth, (i - 1) * itemHeight, itemWidth, itemHeight);
                int sequence = (countColumns * (i - 1) + j);
                PuzzleImageDebrisInfo debrisInfo = new PuzzleImageDebrisInfo(sequence, total, b);
                result.add(debrisInfo);
            }
        }
        return result;
    }

    /**
     * Shuffles the caller's list in place, then limits how many pieces stay where they started.
     */
    public void shuffleDebris(List<PuzzleImageDebrisInfo> debrisInfos) {
        Collections.shuffle(debrisInfos);
        adjustCorrectPositions(debrisInfos);
    }

    //确保打乱后处于正确位置的碎片数量不超过2
    private void adjustCorrectPositions(List<PuzzleImageDebrisInfo> debrisInfos) {
        List<PuzzleImageDebrisInfo> correctList = new ArrayList<>();
        for (int i = 0; i < debrisInfos.size(); i++) {
            PuzzleImageDebrisInfo info = debrisInfos.get(i);
            if (info.isCorrectPosition(i)) {
                correctList.add(info);
            }
        }
        //打乱后已经处于正确位置的数量在2以内
        if (!AppGlobals.isReleaseMode()) {
            ToastUtils.showInfoToast("初始队列中，碎片正确数量：" + correctList.size());
        }
        if (correctList.size() <= 2) {
            return;
        }

        if (!AppGlobals.isReleaseMode()) {
            ToastUtils.showInfoToast("正确数量大于2，调整位置");
        }

        Collections.shuffle(correctList);
        while (true) {
            if (correctList.size() <= 2) {
                //找出所有的调整是否有正确位置的数量超过2
                int correctCount = 0;
                for (int i = 0; i < debrisInfos.size(); i++) {
                    PuzzleImageDebrisInfo info = debrisInfos.get(i);
                    if (info.isCorrectPosition(i)) {
                        correctCount++;
                    }
                }

                if (correctCount > 2) {
                    adjustCorrectPositions(debrisInfos);
                }

                break;
            }
            //找出打乱顺序后处于正确位置的，用correctList中的碎片替换
            for (int i = 0; i < debrisInfos.size(); i++) {
                PuzzleImageDebrisInfo info = debrisInfos.get(i);
                if (info.isCorrectPosition(i)) {
                    debrisInfos.set(i, correctList.remove(0));
                    if (correctList.isEmpty()) {
                        break;
                    }
                }
            }
        }
    }

    /**
     * Appends the new level and removes the old one by equals; getFirstUnclearedLevel re-sorts by
     * level number, so appending at the end is enough. The old level is marked cleared and the new
     * image fetched even when no puzzle is selected.
     */
    public void completeLevel(PuzzleLevelInfoVo oldLvlInfo, PuzzleLevelInfoVo newLvlInfo) {
        if (currentPuzzle != null) {
            if (currentPuzzle.getList() == null) {
                currentPuzzle.setList(new ArrayList<PuzzleLevelInfoVo>());
            }
            currentPuzzle.getList().add(newLvlInfo);
            currentPuzzle.getList().remove(oldLvlInfo);
        }
        if (oldLvlInfo != null) {
            oldLvlInfo.setCleared(true);
        }
        downloadLevelImage(AppDataManager.getInstance().getUserDefaultPuzzleId(), newLvlInfo);
    }

    public void release() {
    }

    /**
     * The bitmap may be null and is passed to the gallery save as it is, with a handler on the
     * main looper. Only a successful save shows the toast and calls deleteLevel.
     */
    public boolean saveLevelImage(int puzzleId, PuzzleLevelInfoVo infoVo) {
        Bitmap bitmap = PuzzleManager.getInstance().loadLevelBitmap(puzzleId, infoVo);
        SafeHandler handler = new SafeHandler(AppGlobals.getMainHandler().getLooper());
        boolean bl = ImageUtils.saveBitmapToGallery(AppGlobals.getAppContext(), bitmap, handler);
        if (bl) {
            ToastUtils.showInfoToast(AppGlobals.getStringFromAppContext(R.string.puzzle_save_success));
            deleteLevel(infoVo);
        }
        return bl;
    }

    /**
     * Stores the new id as the user's default, so resolveCurrentPuzzle picks the same puzzle
     * later. With [A, B, C] and B selected, A becomes current; at index 0, or when the selection
     * is no longer in the list, a toast is shown and false returned.
     */
    public boolean toPreviousPuzzle() {
        if (puzzleList == null || currentPuzzle == null) {
            return false;
        }
        int puzzlePosition = puzzleList.indexOf(currentPuzzle);
        if (puzzlePosition <= 0) {
            ToastUtils.showToast(AppGlobals.getStringFromAppContext(R.string.puzzle_right_more));
            return false;
        }
        currentPuzzle = puzzleList.get(puzzlePosition - 1);
        AppDataManager.getInstance().setDefaultPuzzleIdUser(currentPuzzle.getId());
        return true;
    }

    /**
     * Refuses when the selection is last or no longer in the list; with [A, B, C] and B selected,
     * C becomes current and its id is saved as the user's default.
     */
    public boolean toNextPuzzle() {
        if (puzzleList == null || currentPuzzle == null) {
            return false;
        }
        int puzzlePosition = puzzleList.indexOf(currentPuzzle);
        if ((puzzlePosition + 1) == puzzleList.size() || puzzlePosition == -1) {//说明是最后一个或者当前选中的已经没有了
            ToastUtils.showToast(AppGlobals.getStringFromAppContext(R.string.puzzle_left_more));
            return false;
        }
        currentPuzzle = puzzleList.get(puzzlePosition + 1);
        AppDataManager.getInstance().setDefaultPuzzleIdUser(currentPuzzle.getId());
        return true;
    }
}
