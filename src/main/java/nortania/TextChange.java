package nortania;

/**
 * One change between two texts or sequences, with inclusive start and end on each side. An empty
 * side has its end one below its start. The type is "different" or "whitespace".
 */
public class TextChange {
    private final String type;
    private final int start1;
    private final int end1;
    private final int start2;
    private final int end2;

    public TextChange(String type, int start1, int end1, int start2, int end2) {
        this.type = type;
        this.start1 = start1;
        this.end1 = end1;
        this.start2 = start2;
        this.end2 = end2;
    }

    public String getType() {
        return type;
    }

    public int getStart1() {
        return start1;
    }

    public int getEnd1() {
        return end1;
    }

    public int getStart2() {
        return start2;
    }

    public int getEnd2() {
        return end2;
    }

    @Override
    public String toString() {
        return type + "[" + start1 + "-" + end1 + " : " + start2 + "-" + end2 + "]";
    }
}
