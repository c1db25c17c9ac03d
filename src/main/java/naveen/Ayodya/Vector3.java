package naveen.Ayodya;

final class Vector3 {
	float x;
	float y;
	float z;
}
