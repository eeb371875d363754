package top.zibin.luban;

/** Stand-in for the unserved library Luban (package top.zibin.luban): only the members this project calls. */
public interface CompressionPredicate {
    /**
     * @return false to hand the file on uncompressed
     */
    boolean apply(String path);
}
