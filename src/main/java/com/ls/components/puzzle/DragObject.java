/*
 * Models one draggable letter tile and, optionally, the frame it should be dropped into; a tile
 * without a frame drawable counts as fake. The tile is drawn as a rectangle centred on `location`,
 * sized by `halfWidth` and `halfHeight`, with the frame drawn first. On a drop, `performLocation`
 * does four things in turn: it reports a click when the pointer barely moved, it snaps the tile
 * into the first free alternative frame or into its own frame, it pushes the tile out of a bottom
 * panel, or it simply moves the tile to the drop point. Which tile sits in a frame is stored as
 * `plasedId` on the frame's owner, and the tile's own `mooveToLocation` clears it. `SavedState`
 * captures location, letter, fitted id, lock and fake flags into a Parcel, and `applySavedState`
 * writes them back.
 */
package com.ls.components.puzzle;

import android.graphics.Canvas;
import android.graphics.Point;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.os.Parcel;
import android.os.Parcelable;
import android.view.MotionEvent;

import com.ls.components.puzzle.interfaces.OnLetterClickListener;
import com.ls.components.puzzle.interfaces.OnLetterFitedListener;
import com.ls.components.puzzle.interfaces.OnPuzzleTouchListener;
import com.ls.model.Model;
import com.ls.spelling.model.ResourcesProxy;
import com.ls.spelling.model.vo.Letter;

import java.util.LinkedList;
import java.util.List;

import sound.SoundManager;

/**
 * Represents the draggable item on the letters puzzle
 */
public class DragObject implements Comparable<DragObject> {
    // marks that no letter is fitted into the destination
    private static final int NO_FITTED_LETTERS_ID = -1;
    // used to determine click events
    private static final int SMALL_DELTA = 5;
    /**
     * Passed to the content drawable's `setState`, which highlights only when the first entry is
     * `state_focused`; the empty array below turns highlighting off.
     */
    private static final int[] FOCUSED_STATE = new int[]{android.R.attr.state_focused};
    private static final int[] UNFOCUSED_STATE = new int[]{};
    private PuzzleLocationGenerator locationGenerator;
    private OnLetterFitedListener systemOnFitedListener;
    private List<OnLetterFitedListener> customFitedListeners;
    private OnLetterClickListener onClickListener;
    private OnPuzzleTouchListener onTouchListener;
    private LetterDrawable contentDrawable;
    private Rect destination;
    private List<DragObject> alterDestinations;
    private Drawable frameDrawable;
    private Point location;
    private int id;
    private Rect lastDrawnPosition;
    /**
     * Id of the tile whose letter currently sits in this object's destination, or -1 when it is
     * empty; it equals `id` when the tile rests in its own frame.
     */
    private int plasedId = NO_FITTED_LETTERS_ID;
    /**
     * Set by both `setDestination` and `setContentSize`, whichever runs last; they size the drawn
     * letter and the snap radius in `isFar`.
     */
    protected int halfWidth;
    protected int halfHeight;

    public DragObject(LetterDrawable theContentDrawable, Drawable theFrameDrawable) {
        contentDrawable = theContentDrawable;
        frameDrawable = theFrameDrawable;
        customFitedListeners = new LinkedList<OnLetterFitedListener>();
    }

    /**
     * Integer halving drops an odd pixel: borders 0..61 give `halfWidth` 30, so the letter is
     * drawn 60 wide. With a frame, `destination` is the frame's own bounds Rect; `getDestination`
     * hands out copies.
     */
    public void setDestination(int theLeftBorder, int theTopBorder, int theRightBorder, int theBottomBorder){
        halfWidth = (theRightBorder - theLeftBorder) / 2;
        halfHeight = (theBottomBorder - theTopBorder) / 2;
        if (frameDrawable != null) {
            frameDrawable.setBounds(theLeftBorder, theTopBorder, theRightBorder, theBottomBorder);
            destination = frameDrawable.getBounds();
        } else {
            destination = new Rect(theLeftBorder, theTopBorder, theRightBorder, theBottomBorder);
        }
    }

    public void draw(Canvas theCanvas){
        drawDestination(theCanvas);
        drawLetter(theCanvas);
    }

    /**
     * Stays false until the tile has been drawn once; only top and left are compared, so a size
     * change alone does not ask for a redraw. `location` must already be set.
     */
    public boolean shouldInvalidate(){
        Rect nextPos = getNewPositionBounds();
        return nextPos != null && lastDrawnPosition != null &&
                (nextPos.top != lastDrawnPosition.top || nextPos.left != lastDrawnPosition.left);
    }

    /**
     * Keeps an existing location; when none exists, `setLocationGenerator` must have been called
     * first.
     */
    public void initLocation(){
        if (location == null){
            location = locationGenerator.getRandomInitialLocation();
        }
    }

    public void drawLetter(Canvas theCanvas) {
        Rect newBounds = getNewPositionBounds();
        // `getClipBounds` returns a fresh Rect, so `intersect` changes only that copy. Tiles
        // outside the clip are skipped, and their `lastDrawnPosition` keeps its old value.
        if (theCanvas.getClipBounds().intersect(newBounds)) {
            contentDrawable.setBounds(newBounds);
            contentDrawable.draw(theCanvas);
            // Keeps the `newBounds` object itself; `getLastDrawnPosition` returns a copy of it.
            if (lastDrawnPosition == null || ! lastDrawnPosition.equals(newBounds)) {
                lastDrawnPosition = newBounds;
            }
        }
    }

    protected OnLetterFitedListener getSystemOnFitedListener(){
        return systemOnFitedListener;
    }

    protected void setSystemOnFitedListener(OnLetterFitedListener systemOnFitedListener) {
        this.systemOnFitedListener = systemOnFitedListener;
    }

    public void drawDestination(Canvas theCanvas){
        if (frameDrawable != null && theCanvas.getClipBounds().intersect(frameDrawable.getBounds()))
            frameDrawable.draw(theCanvas);
    }

    public Rect getLastDrawnPosition() {
        // A tile that was never drawn reports an empty rectangle at the origin.
        return lastDrawnPosition != null ? new Rect(lastDrawnPosition) : new Rect(0, 0, 0, 0);
    }

    public Rect getCurrentBounds(){
        return new Rect(contentDrawable.getBounds());
    }

    /**
     * Example: location (100,200) with halves 30 and 40 gives (70,160,130,240).
     */
    public Rect getNewPositionBounds(){
        return new Rect(location.x - halfWidth, location.y - halfHeight, location.x + halfWidth, location.y + halfHeight);
    }

    public void setContentSize(int theWidth, int theHeight) {
        halfWidth = theWidth / 2;
        halfHeight = theHeight / 2;
    }

    /**
     * Each axis is checked on its own: x -5 on a 300-wide component keeps the current x and still
     * accepts a valid y. Moving also frees any frame holding this tile, whether its own frame or
     * an alternative one, so dragging lifts the letter out.
     */
    public void mooveToLocation(int theX, int theY, int theCompwidth, int theCompHeight){
        if (theX < 0 || theX > theCompwidth){
            theX = location.x;
        }
        if (theY < 0 || theY > theCompHeight){
            theY = location.y;
        }

        if (plasedId == id)
            setPlased(false, NO_FITTED_LETTERS_ID);

        if (alterDestinations != null) {
            for (DragObject alter : alterDestinations) {
                if (alter.getPlasedId() == id)
                    alter.setPlased(false, NO_FITTED_LETTERS_ID);
            }
        }

        setLocation(theX, theY);

    }

    public Letter getLetter(){
        return contentDrawable.getLetter();
    }

    public void setLetter(Letter theLetter){
        contentDrawable.setLetter(theLetter);
    }

    public void setLocation(int theX, int theY) {
        location = new Point(theX, theY);
    }

    /**
     * Calculates the letter location on the puzzle
     * @param theCompwidth puzzle component width
     * @param theCompHeight puzzle component height
     * @param panelHeight draw panel height
     */
    protected void validateLocation(int theCompwidth, int theCompHeight, int panelHeight){
        // Custom listeners are detached for the re-snap, so only the system listener hears it. The
        // start point of 0,0 means a click is reported only when the location lies within 5 px of
        // the origin on both axes.
        if (location != null){
            List<OnLetterFitedListener> listeners = customFitedListeners;
            customFitedListeners = null;
            performLocation(location.x, location.y, 0, 0, theCompwidth, theCompHeight, panelHeight);
            customFitedListeners = listeners;
        }
    }

    /**
     * Drop location to the specific point (usually after user drags letter to the place)
     * Applies showing the letter to the frame or moving back if frame is far away
     * @param newX - dropped letter position X value
     * @param newY - dropped letter position Y value
     * @param theReverseX - start value of letter X position
     * @param theReverseY - start value of letter Y position
     * @param theCompwidth - puzzle component width
     * @param theCompHeight - puzzle component height
     * @param panelHeight - draw panel height
     */
    public void performLocation(int newX, int newY, int theReverseX, int theReverseY, int theCompwidth, int theCompHeight, int panelHeight){
        // A move under 5 px on both axes counts as a click: a drag from (50,50) to (53,48) clicks.
        // Snapping and placement still run afterwards.
        if (Math.abs(newX - theReverseX) < SMALL_DELTA &&
                Math.abs(newY - theReverseY) < SMALL_DELTA){
            if (onClickListener != null){
                onClickListener.onLetterClicked(this);
            }
        }

        // Alternatives are tried in list order. The first one that is free and within reach takes
        // this tile's id, and the return skips the own-frame check.
        if (alterDestinations != null) {
            for (DragObject alter : alterDestinations){
                Rect dest = alter.getDestination();
                if (dest != null && !isFar(newX, newY, dest) && ! alter.isPlased()) {
                    alter.setPlased(true, id);
                    fitLocation(dest);
                    return;
                }
            }
        }

        // The tile's own frame accepts it only when no letter occupies it yet.
        if (destination != null && !isFar(newX, newY, destination) && ! isPlased()){
            setPlased(true, id);
            fitLocation(destination);
        } else if (panelHeight > 0) {
            int panelOverlapping = location.y + halfHeight - (theCompHeight - panelHeight);
            boolean locationWasFixed = false;
            if (panelOverlapping > 0) {
                mooveToLocation(theReverseX, theReverseY, theCompwidth, theCompHeight);
                locationWasFixed = true;
            }
            // When the start point also overlaps, the tile is raised so its bottom touches the
            // panel top and its x is set to `newX`. If neither adjustment happens, the location
            // stays as it is.
            panelOverlapping = location.y + halfHeight - (theCompHeight - panelHeight);
            if (panelOverlapping > 0) {
                location.set(newX, location.y - panelOverlapping);
                locationWasFixed = true;
            }
            if (locationWasFixed) {
                // The error sound plays once, whichever of the two adjustments happened.
                SoundManager.instance().playSound(SoundManager.INCORRECT_SOUND);
            }
        } else {
            // Without a panel, the drop point is taken as is, with no bounds check.
            location.set(newX, newY);
        }
    }

    protected boolean checkDestinationClick(MotionEvent theEvent) {
        // Uses the pointer that triggered the event, so multi-touch gestures test the right
        // finger; fake tiles never report destination clicks.
        if (!isFake() && destination != null && destination.contains((int)theEvent.getX(theEvent.getActionIndex()), (int)theEvent.getY(theEvent.getActionIndex()))
                && onClickListener != null){
            onClickListener.onDestinationClicked(this);
            return true;
        }
        return false;
    }

    /**
     * Centres the tile on the frame, then notifies the system listener before any custom ones.
     */
    private void fitLocation( Rect framePos){
        int xCenter = (framePos.left + framePos.right)/2;

        int yCenter = (framePos.top + framePos.bottom)/2;

        location.set(xCenter, yCenter);

        if (systemOnFitedListener != null){
            systemOnFitedListener.onPuzzlefited(this);
        }

        if (customFitedListeners != null) {
            for (OnLetterFitedListener listener : customFitedListeners) {
                listener.onPuzzlefited(this);
            }
        }
    }

    public boolean isFar(int theX, int theY, Rect theRect){
        boolean isFar = true;
        if (theRect != null){
            int centrX = (theRect.left + theRect.right)/2;
            int centrY = (theRect.top + theRect.bottom)/2;

            int diff = (int) Math.sqrt((centrX - theX)*(centrX - theX) + (centrY - theY)*(centrY - theY));
            // The snap radius is the letter's half-diagonal divided by 1.5. Halves 30 and 40 give
            // 50/1.5 ≈ 33.3, so a distance of 33 snaps and 34 does not. The distance is truncated
            // to an int, and a null rect always counts as far.
            isFar = diff > Math.sqrt(halfHeight*halfHeight + halfWidth*halfWidth)/1.5;

        }
        return isFar;
    }

    public int getLocationX(){
        return location.x;
    }

    public int getLocationY(){
        return location.y;
    }

    public Drawable getContentDrawable() {
        return contentDrawable;
    }

    protected Rect getDestination(){
        // Returns a copy, so callers cannot move the frame through it.
        return destination != null ? new Rect(destination) : null;
    }

    protected void setLocationGenerator(PuzzleLocationGenerator locationGenerator) {
        this.locationGenerator = locationGenerator;
    }

    public boolean pointBelongs(int theX, int theY){
        if (contentDrawable != null){
            // Tests the bounds set at the last `drawLetter` call, not the current `location`, so
            // hits follow what was last drawn.
            Rect bounds = contentDrawable.getBounds();
            if (bounds != null && bounds.contains(theX, theY)){
                return true;
            }
        }
        return false;
    }

    public boolean performTouchEvent(MotionEvent theEvent){
        // All three must hold, in order: the point lies on the tile, a listener exists, and the
        // listener consumes the event; a locked tile with no listener never handles touches.
        return pointBelongs((int) theEvent.getX(theEvent.getActionIndex()),
                (int) theEvent.getY(theEvent.getActionIndex())) && onTouchListener != null && onTouchListener.onTouch(this, theEvent);
    }

    public OnPuzzleTouchListener getOnTouchListener() {
        return onTouchListener;
    }

    protected void setOnTouchListener(OnPuzzleTouchListener onTouchListener) {
        this.onTouchListener = onTouchListener;
    }

    public float getWidthToHeight(){
        if (contentDrawable != null){
            // Any ratio that is not above zero, such as one from an intrinsic size of -1, falls
            // back to 1.
            float result = contentDrawable.getIntrinsicWidth() / (float) contentDrawable.getIntrinsicHeight();
            if (result > 0) {
                return result;
            }
        }
        return 1;
    }

    public void addOnFitedListener(OnLetterFitedListener onFitedListener){
        // Duplicates are kept, and `removeOnFitedListener` removes one occurrence at a time.
        customFitedListeners.add(onFitedListener);
    }

    public boolean isFake(){
        return frameDrawable == null;
    }

    public void removeOnFitedListener(OnLetterFitedListener theListener){
        customFitedListeners.remove(theListener);
    }

    public Rect calculatePointDestination(int theX, int theY, int theWidth, int theHeight) {
        int width = (int) (theHeight * getWidthToHeight());
        // The rectangle's bottom-left corner sits at (theX, theY) and its width follows the aspect
        // ratio: height 60 at ratio 0.5 gives (x, y-60, x+30, y).
        Rect dest = new Rect(theX, theY - theHeight, theX + width, theY);
        return dest;
    }

    public boolean isPlased(){
        return plasedId != NO_FITTED_LETTERS_ID;
    }

    protected void setPlased(boolean isPlased, int theId){
        // `theId` counts only when placing; clearing always resets to -1.
        if (isPlased){
            plasedId = theId;
        } else {
            plasedId = NO_FITTED_LETTERS_ID;
        }
    }

    protected int getPlasedId(){
        return plasedId;
    }


    public int getId() {
        return id;
    }
    public void setId(int id) {
        this.id = id;
    }

    public void setAlterDestinations(List<DragObject> alterDestinations) {
        this.alterDestinations = alterDestinations;
    }

    public List<DragObject> getAlterDestinations() {
        return alterDestinations;
    }

    public boolean applySavedState(SavedState theState) {
        // A real tile accepts only a real state with an equal letter, and restores location and
        // fitted id. A fake tile accepts only a fake state and takes over its letter, but not its
        // fitted id. A locked state drops the touch listener; on any mismatch the method returns
        // false and changes nothing.
        if (!isFake()){
            if (theState.getIsFake() || !theState.getLetter().equals(getLetter())) {
                return false;
            } else {
                setLocation(theState.getLocationX(), theState.getLocationY());
                plasedId = theState.getFittedId();
                if (theState.getIsLocked()) {
                    setOnTouchListener(null);
                }
                return true;
            }
        } else if (theState.getIsFake()){
            setLetter(theState.getLetter());
            setLocation(theState.getLocationX(), theState.getLocationY());
            if (theState.getIsLocked()) {
                setOnTouchListener(null);
            }
            return true;
        }
        return false;
    }

    public SavedState getSavedState() {
        return new SavedState(this);
    }

    public OnLetterClickListener getOnClickListener() {
        return onClickListener;
    }

    public void setOnClickListener(OnLetterClickListener onClickListener) {
        this.onClickListener = onClickListener;
    }

    public void highlight(){
        contentDrawable.setState(FOCUSED_STATE);
    }

    public void dehighlight(){
        contentDrawable.setState(UNFOCUSED_STATE);
    }

    /**
     * Returns an integer indicating whether this object is greater than,
     * equal to, or less than the specified object
     * @param another The object to compare this object against
     * @return -1 if another object is greater
     *          0 if objects are equal
     *          1 if current object is greater
     */
    @Override
    public int compareTo(DragObject another) {
        // Orders by x only, so sorting lays tiles out left to right; a missing location counts as
        // equal.
        if (location == null || another.location == null || location.x == another.location.x)
            return 0;

        return location.x > another.location.x ? 1 : -1;
    }

    /**
     * A tile counts as locked when it has no touch listener; `applySavedState` reproduces this by
     * clearing the listener.
     */
    public static class SavedState implements Parcelable{
        private Letter letter;
        private int locationX;
        private int locationY;
        private int plasedLetterId;
        private byte isFake;
        private byte isLocked;
        private static final byte TRUE = 1;
        private static final byte FALSE = 0;

        public SavedState(DragObject theLetter) {
            // Makes the snapshot always hold coordinates, drawing a random start from the
            // generator when none exists.
            theLetter.initLocation();
            locationX = theLetter.getLocationX();
            locationY = theLetter.getLocationY();
            letter = theLetter.getLetter();
            plasedLetterId = theLetter.plasedId;
            isLocked = theLetter.onTouchListener == null ? TRUE : FALSE;
            isFake = theLetter.isFake() ? TRUE : FALSE;
        }

        public int describeContents() {
            return 0;
        }

        public void writeToParcel(Parcel dest, int flags) {
            // Write order must match the reads in the Parcel constructor: x, y, letter id, fitted
            // id, locked, fake.
            dest.writeInt(locationX);
            dest.writeInt(locationY);
            dest.writeString(letter.getId());
            dest.writeInt(plasedLetterId);
            dest.writeByte(isLocked);
            dest.writeByte(isFake);
        }

        public static final Parcelable.Creator<SavedState> CREATOR
                = new Parcelable.Creator<SavedState>() {
            public SavedState createFromParcel(Parcel in) {
                return new SavedState(in);
            }

            public SavedState[] newArray(int size) {
                return new SavedState[size];
            }
        };

        private SavedState(Parcel in) {
            locationX = in.readInt();
            locationY = in.readInt();
            String letterId = in.readString();
            // Only the letter id travels in the Parcel; the Letter is looked up again through the
            // model's resources proxy.
            ResourcesProxy proxy = Model.instance().getProxy(ResourcesProxy.NAME);
            letter = proxy.getLetter(letterId);
            plasedLetterId = in.readInt();
            isLocked = in.readByte();
            isFake = in.readByte();
        }

        public int getLocationX() {
            return locationX;
        }

        public int getLocationY() {
            return locationY;
        }

        public Letter getLetter() {
            return letter;
        }

        public int getFittedId() {
            return plasedLetterId;
        }

        public boolean getIsLocked(){
            return isLocked == TRUE;
        }

        public boolean getIsFake(){
            return isFake == TRUE;
        }

        @Override
        public String toString() {
            return "id=" + letter
                    + " x="+ locationX
                    + " y="+ locationY;
        }
    }
}
