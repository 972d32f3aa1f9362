package unnamed;

import com.ixvadex.persistence.record.MeasurementRecordBundle;

import java.util.Stack;

/**
 * Undo and redo stacks of measurement snapshots: every measurement as a record, with the active
 * index.
 */
public final class UndoRedoManager {
    public final Stack<MeasurementRecordBundle> undoStack = new Stack<MeasurementRecordBundle>();
    public final Stack<MeasurementRecordBundle> redoStack = new Stack<MeasurementRecordBundle>();

    // A new snapshot starts a new history branch, so nothing is left to redo.
    public void pushSnapshot(MeasurementRecordBundle snapshot) {
        undoStack.push(snapshot);
        redoStack.clear();
    }

    /**
     * Returns the state to restore, keeping current for redo; null when there is nothing to undo.
     */
    public MeasurementRecordBundle undo(MeasurementRecordBundle current) {
        if (undoStack.isEmpty()) {
            return null;
        }
        redoStack.push(current);
        return undoStack.pop();
    }

    public MeasurementRecordBundle redo(MeasurementRecordBundle current) {
        if (redoStack.isEmpty()) {
            return null;
        }
        undoStack.push(current);
        return redoStack.pop();
    }
}
