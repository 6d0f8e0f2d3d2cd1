package nortania;

/**
 * Compares lines that differ only in their separators as equal.
 */
final class IgnoreLineSeparatorsAction extends OptionAction {
    IgnoreLineSeparatorsAction(CompareViewModel model, BooleanSetting option) {
        super(model, option);
    }
}
