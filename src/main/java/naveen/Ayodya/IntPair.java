package naveen.Ayodya;

final class IntPair {
	int first;
	int second;
}
