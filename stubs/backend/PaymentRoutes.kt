// Stand-in for the gym's REST backend: payment endpoints.
package backend

fun GymServer.paymentRoutes() {
}
