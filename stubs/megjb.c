/* Stand-in for megjb, the native library of the operator's billing SDK, which is not here.
 * CmgameApplication loads it at start; the Java stand-in of the SDK calls none of its code,
 * so it only has to load. */
int JNI_OnLoad(void *vm, void *reserved) {
	return 0x00010006; /* JNI_VERSION_1_6 */
}
