/*
 * Turns recorded audio into a series of energy peaks and posts them to a server for
 * synchronization. process() runs a blocking loop over the shared sample chunks in
 * SynchroAudioFragment. Each pass reads an overlapping 3969-sample window from a snapshot cursor,
 * computes a weighted spectral energy and normalizes it against the last 20 energies. It picks one
 * peak per 20 normalized values and sends the collected peaks through RestManager once the newest
 * peak reaches a rising time threshold. The snapshot then moves by a fractional hop; when samples
 * run out the loop waits and retries until stop() ends it.
 */
package es.sytenex.emdt.dive.sync;

import es.sytenex.emdt.dive.audio.WeightTables;
import es.sytenex.emdt.dive.restmanager.RestManager;
import es.sytenex.emdt.dive.restmanager.listeners.AudioRecorderListener;
import es.sytenex.emdt.dive.ui.fragments.SynchroAudioFragment;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Collections;

import org.jtransforms.fft.DoubleFFT_1D;

public class SyncProcessor {


	/**
	 * One peak: its normalized value and its time, which is the index of the maximum times
	 * frameDuration.
	 */
	public static class Peak {
		double value = 0;
		double time = 0;
		public double getValue() {
			return value;
		}
		public void setValue(double value) {
			this.value = value;
		}
		public double getTime() {
			return time;
		}
		public void setTime(double time) {
			this.time = time;
		}
	}

	// Constant data
	final double peakRatio = 0.09;
	/**
	 * Multiplies a smoothed-list index to give a peak time; one 20-value peak block spans 20 *
	 * 0.005625 = 0.1125 of those units.
	 */
	final double frameDuration = 0.005625;
	/**
	 * Each 3969-sample window is zero-padded to this length before the transform.
	 */
	private final int fftSize=4096;
	private final int windowSize=20;
	private final int peakWindow=20;
	private final int historySize=40;

	// Thresholds
	float threshold = 5f;
	float thresholdStep = 2.5f;

	// Data
	private ArrayList<Double> energies = new ArrayList<Double>();
	private ArrayList<Double> smoothed = new ArrayList<Double>();
	private ArrayList<Peak> peaks = new ArrayList<Peak>();

	// Useful indexes
	private int snapshotIndex=0;
	/**
	 * Three (chunk, offset) cursors into the shared sample chunks. The snapshot marks where the
	 * next window starts, advance() moves the chunk cursor to find the next snapshot, and
	 * readSamples() moves the read cursor while filling a window.
	 */
	private int snapshotOffset=0;
	private int chunkIndex=0;
	private int chunkOffset=0;
	private int readIndex=0;
	private int readOffset=0;
	private int peakBlock=0;
	/**
	 * Holds the fractional part of the accumulated hop, so the non-integer 248.0625-sample step
	 * averages out over many hops.
	 */
	private double carry=0;
	private double position=0;
	private String audioHash;

	/**
	 * process() clears both flags and stop() sets running. The loop ends only when running is set
	 * and a later shortage of samples has set stopRequested.
	 */
	private boolean running = true;
	private boolean stopRequested = true;
	private AudioRecorderListener listener=null;
	private int emitCount=0;
	private int sentCount=0;

	private boolean ready=false;
	private int tick=0;

	public SyncProcessor(AudioRecorderListener listener) {
		this.listener=listener;
	}

	public void process(String hash) { 

		// Reset data
		running=false;
		stopRequested = false;
		audioHash = hash;

		try {
			Thread.sleep(200);
		} catch (InterruptedException e) {
			e.printStackTrace();
		}

		// do work
		while(!running || !stopRequested) {

			// While running is false, a sample shortage only causes a 100 ms wait and a retry;
			// after stop(), the next shortage ends the loop.
			tick++;

			// Create working snapshot
			saveSnapshot();

			// Read next working window
			double samples[] = readSamples(3969);

			// No full window yet. The next pass rewinds the read cursor to the snapshot, so the
			// same window is tried again once more samples arrive.
			if(samples==null) {
				try {
					Thread.sleep(100);
					if(running)
						stopRequested = true;
				} catch (InterruptedException e) {
					e.printStackTrace();
					break;
				}
				continue;
			}

			// Process chunk
			processFrame(samples);
			// The order matters: each step reads the list the previous one appended to, first
			// energies, then smoothed, then peaks.
			updateNormalized();
			maybeAddPeak();
			sendPeaks();

			// Try to read next working window
			if(!advance()) {
				// Fewer samples than one hop remain after the snapshot, so the snapshot stays put
				// and the loop waits before reading from it again.
				try {
					Thread.sleep(100);
					if(running)
						stopRequested = true;
				} catch (InterruptedException e) {
					e.printStackTrace();
					break;
				}
				continue;
			}
		}

		// Clears the lists and cursors and sets running back to true, then empties the shared
		// sample chunks.
		reset();
		SynchroAudioFragment.clearSamples();
	}

	// Reset processor settings
	private void reset() {
		synchronized(energies) {
			energies.clear();
		}
		synchronized(smoothed) {
			smoothed.clear();
		}
		synchronized(peaks) {
			peaks.clear();
		}

		snapshotIndex=0;
		snapshotOffset=0;
		readIndex=0;
		readOffset=0;
		chunkIndex=0;
		chunkOffset=0;
		carry=0;
		position=0;
		peakBlock=0;

		running = true;
		emitCount=0;
	}

	public void stop() {
		running = true;
	}

	private void saveSnapshot() {
		// Save current status window

		readIndex = snapshotIndex;
		readOffset = snapshotOffset;
	}

	private boolean advance() {
		// Look for next peak window as snapshot

		boolean found=false;

		// Samples per frame step, plus the fractional carry of the previous step
		int displacement = (int) (carry+248.0625);

		// Example: carry grows by 0.0625 per hop, so hops 1 to 15 move 248 samples and hop 16
		// moves (int)(0.9375 + 248.0625) = 249, which brings carry back to 0. The 16 hops total
		// 3969 samples, one window length.
		if(consumeSamples(displacement)) {
			// The snapshot moves only when the whole hop could be consumed.
			snapshotOffset = chunkOffset;
			snapshotIndex = chunkIndex;
			position += 248.0625;
			BigDecimal x = BigDecimal.valueOf(position);
			BigDecimal[] reminders = x.divideAndRemainder(BigDecimal.ONE);
			// divideAndRemainder by one keeps only the fractional part of position.
			position = reminders[1].doubleValue();
			carry = position;
			found = true;
		}

		return found;
	}

	/**
	 * Moves the chunk cursor forward by size samples, recursing into the following chunks, and
	 * returns false when no chunk is left to take from. Landing exactly on a chunk's end moves to
	 * offset 0 of the next chunk.
	 */
	private boolean consumeSamples(int size) {

		if(chunkIndex>=SynchroAudioFragment.sampleChunks.size())
			return false;

		int remain = SynchroAudioFragment.sampleChunks.get(chunkIndex).length-chunkOffset;

		if (remain>size) {
			chunkOffset += size;
			return true;
		}
		else if(remain==size) {
			chunkIndex++;
			chunkOffset=0;
			return true;
		}
		else if(remain<size){

			chunkIndex++;
			chunkOffset=0;

			return consumeSamples(size-remain);

		}
		return false;
	}

	private double[] readSamples(int size) {
		double[] samples=null;

		// Returns null when the chunks run out. The read cursor has still moved in that case;
		// process() restores it from the snapshot on the next pass.
		if(readIndex>=SynchroAudioFragment.sampleChunks.size())
			return null;

		samples = new double[size];
		int remain = SynchroAudioFragment.sampleChunks.get(readIndex).length-readOffset;
		// The window fits in the current chunk; ending exactly at its last sample moves the cursor
		// to the next chunk.
		if (remain >= size) {
			int index=0;
			for(int i=readOffset; i<readOffset+size; i++, index++) {
				samples[index] = SynchroAudioFragment.sampleChunks.get(readIndex)[i];	
			}
			if (remain == size) {
				readOffset = 0;
				readIndex++;
			}
			else
				readOffset += size;

		}
		else if(remain < size) {
			int index=0;
			if (SynchroAudioFragment.sampleChunks != null)
				for(int i=readOffset; i<readOffset+remain; i++, index++) {
					samples[index] = SynchroAudioFragment.sampleChunks.get(readIndex)[i];	
				}

			readIndex++;
			readOffset = 0;

			// Fills the rest from the following chunks by recursion; if the chunks run out on the
			// way, the whole window is dropped.
			double[] next = readSamples(size-remain);
			if (next==null) {
				samples=null;
			}
			else {
				for (int i=0; i<next.length; i++) {
					samples[i+remain] = next[i];
				}
			}
		}
		return samples;
	}

	private double[] applyWindow(double[] samples) {

		for (int i = 0; i < samples.length; i++) {
			// Hann window, applied in place: the weight is 0 at both ends and 1 in the middle.
			// With 3969 samples the divisor is 3968.
			samples[i] *= 0.5 * (1 - Math.cos(Math.PI * 2.0 * i / (samples.length - 1)));
		}
		return samples;
	}

	private double[] forwardFft(double[] samples) {

		// realForwardFull takes an array twice the transform length, real input in the first half,
		// and returns the full complex spectrum as interleaved re, im pairs: here 4096 inputs give
		// 8192 doubles.
		DoubleFFT_1D fft = new DoubleFFT_1D(fftSize);
		double[] samplesExpanded = new double[samples.length*2];
		System.arraycopy(samples, 0, samplesExpanded, 0, samples.length);
		fft.realForwardFull(samplesExpanded);

		return samplesExpanded;
	}

	private double[] magnitudes(double[] z) {
		double[] result = new double[z.length/2];
		int index=0;

		// The loop stops at i < 4095 on the 8192-value spectrum, so only the first 2048 complex
		// bins get a magnitude and entries 2048 to 4095 stay 0.
		for (int i=0; i<z.length/2-1; i+=2, index++) {  
			result[index] = Math.hypot(z[i], z[i+1]);
		}

		return result;
	}

	private double bandEnergy(double[] z) {

		double result = 0.0;
		// halfSize is 2048 for the 4096-entry magnitude array, matching the bins that were filled;
		// each weight table needs at least 2048 entries.
		int halfSize = z.length/2;

		for (int i=0; i<halfSize; i++) {	
			result += z[i] * WeightTables.bandWeights0[i]
					+ z[i] * WeightTables.bandWeights1[i]
					+ z[i] * WeightTables.bandWeights2[i]
					+ z[i] * WeightTables.bandWeights3[i]
					+ z[i] * WeightTables.bandWeights4[i]
					+ z[i] * WeightTables.bandWeights5[i]
					+ z[i] * WeightTables.bandWeights6[i]
					+ z[i] * WeightTables.bandWeights7[i];
		}	
		// Averages the eight weighted sums.
		result /= 8.0;

		return result;
	}

	private void processFrame(double[] samples) {

		double[] samplesExpanded = new double[fftSize];

		// Apply window
		samples = applyWindow(samples);
		// Expand array
		System.arraycopy(samples, 0, samplesExpanded, 0, samples.length);
		for (int i=0; i<fftSize-samples.length; i++) {
			samplesExpanded[samples.length+i] = 0.0;
		}
		// Forward FFT
		double[] spectrum = forwardFft(samplesExpanded);
		// Get magnitude
		double[] magnitudes = magnitudes(spectrum);
		// Weight magnitude
		double result = bandEnergy(magnitudes);

		// Adds one energy per processed window.
		energies.add(result);
	}

	private void updateNormalized() {

		double suma = 0.0;
		int tamanoMemoria=0;
		double suma2=0.0;
		double desviacionTipica=0.0;
		double mediaRegionClara=0;
		double mediana=0;
		ArrayList<Double> clone = new ArrayList<Double>();

		tamanoMemoria = energies.size();

		// The first 19 energies produce nothing. At exactly 20, all 20 are normalized with the
		// same statistics at once; after that, each new energy adds one value, so smoothed stays
		// as long as energies.
		if (tamanoMemoria >= windowSize) {

			if (tamanoMemoria == windowSize) {

				for(int i=0; i<windowSize; i++) {
					suma += energies.get(i);
					clone.add(energies.get(i));
				}
				// For 20 sorted values the median is the mean of elements 9 and 10.
				Collections.sort(clone);
				//Calculo de la mediana
				mediana = 1/2.0*(clone.get(windowSize/2) + clone.get(windowSize/2-1));

				//Calculo de la media
				mediaRegionClara = 1/((double)windowSize)*suma;

				//Calculo de la desviación típica
				for(int i=0; i<windowSize; i++) {
					suma2 += (energies.get(i)-mediaRegionClara)*(energies.get(i)-mediaRegionClara);
				}
				// Sample standard deviation with 19 in the divisor. Values are centered on the
				// median, not the mean.
				desviacionTipica = Math.sqrt(1/((double)windowSize-1)*suma2);
				//Calculo del valor normalizado y zero-centered
				for(int i=0; i<windowSize; i++) {

					smoothed.add((energies.get(i)-mediana)/(desviacionTipica));

				}
			}
			else {

				for(int i=tamanoMemoria-windowSize; i<tamanoMemoria;i++) {
					suma += energies.get(i);
					clone.add(energies.get(i));
				}
				Collections.sort(clone);
				//Calculo de la mediana
				mediana = 1/2.0*(clone.get(windowSize/2) + clone.get(windowSize/2-1));


				//Calculo de la media
				mediaRegionClara = 1/((double)windowSize)*suma;

				//Calculo de la desviación típica
				for(int i=tamanoMemoria-windowSize; i<tamanoMemoria;i++) {
					suma2 += (energies.get(i)-mediaRegionClara)*(energies.get(i)-mediaRegionClara);
				}
				desviacionTipica = Math.sqrt(1/((double)windowSize-1)*suma2);

				// Only the newest energy is normalized, against the statistics of the last 20.
				double frameTemporal =(energies.get(tamanoMemoria-1)-mediana)/desviacionTipica;

				// A zero deviation gives 0.0 instead of the division result.
				if ("NaN".equals(frameTemporal) || desviacionTipica==0) {
					frameTemporal = 0.0;
				}
				//Calculo del valor normalizado y zero-centered
				smoothed.add(frameTemporal);

			}
		}
	}

	private void maybeAddPeak() {
		// A block is taken once smoothed holds all 20 of its values. At most one block is taken
		// per call; since smoothed grows by one per pass after its first 20, each block is taken
		// as soon as it fills.
		if((peakBlock+1)*peakWindow<=smoothed.size()) {
			addPeak();
			peakBlock++;
		}
	}

	private void addPeak() {

		int maximumIndex = peakBlock*peakWindow;
		double maximumValue = smoothed.get(maximumIndex);

		// The strict comparison keeps the first index on ties. Example: block 2 covers indexes 40
		// to 59, and a maximum at 45 gets time 45 * 0.005625 = 0.253125.
		for(int i=peakBlock*peakWindow; i<peakBlock*peakWindow+peakWindow; i++) {
			if(smoothed.get(i)>maximumValue) {
				maximumValue = smoothed.get(i);
				maximumIndex = i;
			}
		}

		Peak row = new Peak();
		row.setValue(maximumValue);
		row.setTime(maximumIndex*frameDuration);
		peaks.add(row);
	}

	private void sendPeaks() {
		// Make a request for audios
		int sizeAux = peaks.size();

		// Sends only when the newest peak's time has reached threshold. Peak times rise from block
		// to block, so the scans below stop at or before that newest peak and stay in range.
		if (sizeAux>0 && !(peaks.get(sizeAux-1).getTime()<threshold)) { //if there are new peaks to compare

			StringBuilder amplitudesArr = new StringBuilder();
			amplitudesArr.append("[");

			StringBuilder timeArr = new StringBuilder();
			timeArr.append("[");

			int i=0;
			// Up to 30, every peak before threshold is listed. Above it, only times strictly
			// between threshold - 30 and threshold are kept; at 32.5 that is above 2.5. In both
			// cases the first peak at or past threshold closes the list with no trailing comma.
			if (threshold <= 30) {
				while (peaks.get(i)!=null && peaks.get(i).getTime()<threshold) {
					amplitudesArr.append(peaks.get(i).getValue());
					timeArr.append(peaks.get(i).getTime());
					amplitudesArr.append(",");
					timeArr.append(",");
					i++;
				}
				amplitudesArr.append(peaks.get(i).getValue());
				timeArr.append(peaks.get(i).getTime());

			}
			else {
				while (peaks.get(i)!=null && peaks.get(i).getTime()<threshold) {

					if (peaks.get(i).getTime()>threshold-30 && peaks.get(i).getTime()<threshold) {
						amplitudesArr.append(peaks.get(i).getValue());
						timeArr.append(peaks.get(i).getTime());
						amplitudesArr.append(",");
						timeArr.append(",");

					}

					i++;
				}
				amplitudesArr.append(peaks.get(i).getValue());
				timeArr.append(peaks.get(i).getTime());
			}

			amplitudesArr.append("]");
			timeArr.append("]");

			// The next send waits for a newest peak at least 2.5 later than this threshold: 5,
			// then 7.5, then 10.
			threshold+=thresholdStep;

			emitCount++;

			String jsonAmp = amplitudesArr.toString();
			String jsonTime = timeArr.toString();

			//send to server
			RestManager.getInstance().synchroAudioWithHash(jsonAmp, jsonTime, audioHash, listener);

		}
	} 

}
