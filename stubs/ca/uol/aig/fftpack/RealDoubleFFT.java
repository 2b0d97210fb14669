// Stand-in for the fftpack RealDoubleFFT class: MainActivity1 only declares a field of this type.
package ca.uol.aig.fftpack;

public class RealDoubleFFT {
}
