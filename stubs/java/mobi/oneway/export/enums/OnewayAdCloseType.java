// Stand-in for the OneWay ad SDK's way a video ended: watched to the end, or skipped.
package mobi.oneway.export.enums;

public enum OnewayAdCloseType {
    COMPLETED,
    SKIPPED
}
