/*
 * Fills a context menu with the actions that copy differences from one side of a comparison to the
 * other. Each entry point checks its arguments and may add the model's notice as an info item. It
 * then reads both sides and the dispatcher from the model and registers block, inner-line, line
 * and selection actions in that order, followed by the side menu actions. Menu texts come from the
 * protected label methods, which a subclass can override.
 */
package nortania;

import com.miratra.app.gui.ItemVisitor;
import org.eclipse.swt.widgets.Menu;

public class ApplyActionBuilder {

	/**
	 * Builds the left-to-right actions: the left side is passed as source before the right, the
	 * direction flag is true, and the side menu actions are added for the left side. The column is
	 * not checked and is passed on as given.
	 */
	public void applyToRight(final CompareModel diffModel, final int line, final Integer column, final Menu menu, final ItemVisitor visitor) {
		// The quoted digits are the zero-based positions of the checked parameters, so model is 0,
		// menu 3 and visitor 4.
		if (diffModel == null) {
			throw new IllegalArgumentException(String.format("Argument %s for @NotNull parameter must not be null", "0"));
		}
	
		if (menu == null) {
			throw new IllegalArgumentException(String.format("Argument %s for @NotNull parameter must not be null", "3"));
		}
	
		if (visitor == null) {
			throw new IllegalArgumentException(String.format("Argument %s for @NotNull parameter must not be null", "4"));
		}

		// The notice, if any, is handed to the visitor before any action is registered.
		showNotice(diffModel, visitor);

		final EditorSide leftSource = diffModel.getLeftSide();
		final EditorSide rightSource = diffModel.getRightSide();
		final Dispatcher dispatcher = diffModel.getDispatcher();

		// Only the block action takes the whole model instead of the separate sides and
		// dispatcher.
		ApplyBlockAction.add(blockRightLabel(), line, visitor, diffModel, true);
		ApplyInnerLineAction.add(innerLineRightLabel(), line, column, visitor, leftSource, rightSource, true, dispatcher);
		ApplyLineAction.add(lineRightLabel(), line, column, menu, visitor, leftSource, rightSource, true, dispatcher);
		ApplySelectionAction.add(selectionRightLabel(), line, column, menu, visitor, leftSource, rightSource, dispatcher, true);
		SideMenuActions.add(leftSource, visitor);
	}

	/**
	 * Mirror of applyToRight: the same line and column, but the sides are swapped and the direction flag
	 * is false.
	 */
	public void applyToLeft(final CompareModel diffModel, final int line, final Integer column, final Menu menu, final ItemVisitor visitor) {
		if (diffModel == null) {
			throw new IllegalArgumentException(String.format("Argument %s for @NotNull parameter must not be null", "0"));
		}
	
		if (menu == null) {
			throw new IllegalArgumentException(String.format("Argument %s for @NotNull parameter must not be null", "3"));
		}
	
		if (visitor == null) {
			throw new IllegalArgumentException(String.format("Argument %s for @NotNull parameter must not be null", "4"));
		}

		showNotice(diffModel, visitor);

		final EditorSide leftSource = diffModel.getLeftSide();
		final EditorSide rightSource = diffModel.getRightSide();
		final Dispatcher dispatcher = diffModel.getDispatcher();

		ApplyBlockAction.add(blockLeftLabel(), line, visitor, diffModel, false);
		ApplyInnerLineAction.add(innerLineLeftLabel(), line, column, visitor, rightSource, leftSource, false, dispatcher);
		ApplyLineAction.add(lineLeftLabel(), line, column, menu, visitor, rightSource, leftSource, false, dispatcher);
		ApplySelectionAction.add(selectionLeftLabel(), line, column, menu, visitor, rightSource, leftSource, dispatcher, false);
		SideMenuActions.add(rightSource, visitor);
	}

	protected String blockRightLabel() {
		return "Apply Block to Right";
	}

	protected String innerLineRightLabel() {
		return "Apply Inner-line Difference to Right";
	}

	protected String lineRightLabel() {
		return "Apply Line to Right";
	}

	protected String selectionRightLabel() {
		return "Apply Selection to Right";
	}

	protected String blockLeftLabel() {
		return "Apply Block to Left";
	}

	protected String innerLineLeftLabel() {
		return "Apply Inner-line Difference to Left";
	}

	protected String lineLeftLabel() {
		return "Apply Line to Left";
	}

	protected String selectionLeftLabel() {
		return "Apply Selection to Left";
	}

	private void showNotice(final CompareModel diffModel, final ItemVisitor visitor) {
		final String noticeText = diffModel.getNotice();
		if (noticeText != null) {
			// The notice is added only when it exists and at least one side is in the NONE state.
			// For example, left NONE gives the notice whatever the right state is, while two sides
			// in other states give nothing.
			if (diffModel.getLeftState() == SideState.NONE || diffModel.getRightState() == SideState.NONE) {
				visitor.addInfo(noticeText);
			}
		}
	}
}
