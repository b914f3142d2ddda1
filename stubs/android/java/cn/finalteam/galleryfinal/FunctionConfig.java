// Stand-in for GalleryFinal's FunctionConfig: only the multi-pick limit.
package cn.finalteam.galleryfinal;

public class FunctionConfig {
    final int mutiSelectMaxSize;

    private FunctionConfig(int mutiSelectMaxSize) {
        this.mutiSelectMaxSize = mutiSelectMaxSize;
    }

    public static class Builder {
        private int mutiSelectMaxSize;

        public Builder setMutiSelectMaxSize(int size) {
            mutiSelectMaxSize = size;
            return this;
        }

        public FunctionConfig build() {
            return new FunctionConfig(mutiSelectMaxSize);
        }
    }
}
