// Stand-in for the Bugly SDK: an offered upgrade. No upgrade server here, so none is ever made.
package com.tencent.bugly.beta;

public class UpgradeInfo {
}
