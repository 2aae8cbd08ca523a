/*
 * Evaluates, as its name says, the modified Bessel function I0. The result is e^x times a
 * Chebyshev series in a rescaled argument, using one coefficient table up to 8 and another table
 * above 8, where the result is also divided by sqrt(x). chebyshevEval runs the Clenshaw recurrence
 * with the highest-order coefficient first.
 */
package unnamed;

public class ModifiedBesselI0 {

    public static final double[] coefficientsA = {-4.4153416464793395E-18D, 3.3307945188222384E-17D, -2.431279846547955E-16D, 1.715391285555133E-15D, -1.1685332877993451E-14D, 7.676185498604936E-14D, -4.856446783111929E-13D, 2.95505266312964E-12D, -1.726826291441556E-11D, 9.675809035373237E-11D, -5.189795601635263E-10D, 2.6598237246823866E-9D, -1.300025009986248E-8D, 6.046995022541919E-8D, -2.670793853940612E-7D, 1.1173875391201037E-6D, -4.4167383584587505E-6D, 1.6448448070728896E-5D, -5.754195010082104E-5D, 1.8850288509584165E-4D, -5.763755745385824E-4D, 0.0016394756169413357D, -0.004324309995050576D, 0.010546460394594998D, -0.02373741480589947D, 0.04930528423967071D, -0.09490109704804764D, 0.17162090152220877D, -0.3046826723431984D, 0.6767952744094761D};
    public static final double[] coefficientsB = {-7.233180487874754E-18D, -4.830504485944182E-18D, 4.46562142029676E-17D, 3.461222867697461E-17D, -2.8276239805165836E-16D, -3.425485619677219E-16D, 1.7725601330565263E-15D, 3.8116806693526224E-15D, -9.554846698828307E-15D, -4.150569347287222E-14D, 1.54008621752141E-14D, 3.8527783827421426E-13D, 7.180124451383666E-13D, -1.7941785315068062E-12D, -1.3215811840447713E-11D, -3.1499165279632416E-11D, 1.1889147107846439E-11D, 4.94060238822497E-10D, 3.3962320257083865E-9D, 2.266668990498178E-8D, 2.0489185894690638E-7D, 2.8913705208347567E-6D, 6.889758346916825E-5D, 0.0033691164782556943D, 0.8044904110141088D};

    public static double modifiedBesselI0(double x) {

        // The function is even, so only |x| is evaluated. NaN fails both tests, takes the second
        // branch and yields NaN.
        if (x < 0) {
            x = -x;
        }

        // Maps [0, 8] onto [-2, 2]: x = 0 gives y = -2, and x = 8 gives y = 2.
        if (x <= 8.0D) {
            final double y = x / 2d - 2;

            return Math.exp(x) * chebyshevEval(y, coefficientsA, 30);
        }

        // Maps (8, ∞) onto (-2, 2): x = 16 gives y = 0. Math.exp overflows to Infinity once x
        // passes about 709.78.
        final double y = 32 / x - 2.0D;

        return Math.exp(x) * chebyshevEval(y, coefficientsB, 25) / Math.sqrt(x);
    }

    public static double chebyshevEval(double x, double[] coef, int length) {

        // y is twice the Chebyshev variable, hence the halving on return. length must be at least
        // 2, because coef[1] is always read.
        double b0 = coef[0];
        double b1 = 0;

        int index = 1;
        int iterationCount = length - 1;
        do {
            double b2 = x * b0 - b1 + coef[index++];
            if (--iterationCount <= 0) {
                return (b2 - b1) * 0.5D;
            }

            b1 = b0;
            b0 = b2;
        } while (true);
    }
}
