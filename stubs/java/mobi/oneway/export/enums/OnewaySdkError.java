// Stand-in for the OneWay ad SDK's error kinds: the stand-in only refuses an empty placement id.
package mobi.oneway.export.enums;

public enum OnewaySdkError {
    INVALID_PLACEMENT
}
