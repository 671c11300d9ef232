// Stand-in for Agora's capture module
// (io.agora.capture.framework.modules.processors.IPreprocessor): processes captured frames before
// they are sent.
package io.agora.capture.framework.modules.processors;

public interface IPreprocessor {
}
