// Stand-in for the private MVP framework's view marker (com.bytedance.frameworks.base.mvp): what a presenter drives.
package com.bytedance.frameworks.base.mvp;

public interface MvpView {
}
